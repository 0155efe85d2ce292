/*
 * getInstance builds the single repository lazily with double-checked locking on a volatile field
 * and keeps only the application context. The queueing methods add to pending under its own lock,
 * and refresh drains it in one locked step, adds the unarchived wishlist packages, then fetches
 * and stores each page outside the lock. Each stored package is posted to packageData, and
 * sharedData gets one timestamp per run.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import flar2.appdashboard.tags.TagDatabase;

/**
 * Store (Play) data of apps: packages are queued with addEntry/enqueue, and refresh() reads each
 * queued package's store page, together with the packages on the wishlist, and writes the name,
 * icon address and summary it finds into the package's appdata row (adding the row when there is
 * none). One instance per process.
 */
public final class PlayDataRepository {
    public static volatile PlayDataRepository instance;

    public final Context context;
    /**
     * Insertion-ordered and free of duplicates, so a package queued twice is fetched once, in
     * first-queued order; every access synchronizes on the set itself.
     */
    public final LinkedHashSet<String> pending = new LinkedHashSet<>();
    /** Package name whose store data was last written. */
    public final MutableLiveData<Object> packageData = new MutableLiveData<>();
    /** Set after each refresh, so screens showing store data reload. */
    public final MutableLiveData<Object> sharedData = new MutableLiveData<>();
    /**
     * What is known of packages that are not installed, by package name: {target SDK, min SDK}
     * (cache) and their detail rows (itemsByPackage). Empty until something stores them.
     */
    public final java.util.concurrent.ConcurrentHashMap<String, int[]> cache = new java.util.concurrent.ConcurrentHashMap<>();
    public final java.util.concurrent.ConcurrentHashMap<String, java.util.List> itemsByPackage = new java.util.concurrent.ConcurrentHashMap<>();

    public PlayDataRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PlayDataRepository getInstance(Context context) {
        PlayDataRepository repository = instance;
        if (repository == null) {
            synchronized (PlayDataRepository.class) {
                repository = instance;
                // The second read under the lock stops two threads that both saw null from
                // building two instances; volatile lets threads that skip the lock see a fully
                // built object.
                if (repository == null) {
                    repository = new PlayDataRepository(context);
                    instance = repository;
                }
            }
        }
        return repository;
    }

    /** Queues packageName for the next refresh. */
    public void addEntry(String packageName) {
        enqueue(packageName);
    }

    public void enqueue(String packageName) {
        // Null and empty names are dropped without notice.
        if (packageName == null || packageName.isEmpty()) {
            return;
        }
        synchronized (pending) {
            pending.add(packageName);
        }
    }

    /**
     * Drops packageName from the store list: no longer queued, and its wishlist row is deleted
     * (on the tag database's write thread).
     */
    public void removeApp(String packageName) {
        if (packageName == null) {
            return;
        }
        synchronized (pending) {
            pending.remove(packageName);
        }
        // The delete runs later on the executor, so it may not be done when this method returns;
        // appdata rows are left as they are.
        TagDatabase.singleThreadExecutor.execute(() -> TagDatabase.getInstance(context).getOpenHelper().getWritableDatabase()
                .delete("wishlistdata", "packagename = ?", new Object[]{packageName}));
    }

    /** Same as addEntry. */
    public void addRecentSearch(String packageName) {
        enqueue(packageName);
    }

    /** Same as refresh. */
    public void flush() {
        refresh();
    }

    /** Queues packageName and refreshes at once (worker thread). */
    public void loadPackage(String packageName) {
        enqueue(packageName);
        refresh();
    }

    /** Fetches the queued and wishlisted packages; runs on a worker thread (network). */
    public void refresh() {
        // The database is opened before the queue is drained, so if this throws, nothing queued is
        // lost.
        SupportSQLiteDatabase db = TagDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        List<String> packages;
        synchronized (pending) {
            // Copy and clear happen under one lock: a package queued meanwhile lands either in
            // this run or in the set kept for the next one.
            packages = new ArrayList<>(pending);
            pending.clear();
        }
        // Rows whose archived value is not 0 are skipped; the contains check stops a package that
        // is both queued and wishlisted from being fetched twice.
        Cursor cursor = db.query("SELECT packagename FROM wishlistdata WHERE archived = 0");
        try {
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(0);
                if (packageName != null && !packages.contains(packageName)) {
                    packages.add(packageName);
                }
            }
        } finally {
            cursor.close();
        }
        // The store's address: setting "psu" (scheme://host[:port]), else Google Play.
        String store = FeatureFlags.getString("psu") != null ? FeatureFlags.getString("psu") : "https://play.google.com";
        for (String packageName : packages) {
            try {
                // Example: com.example.app gives the store address followed by
                // /store/apps/details?id=com.example.app&hl=en; hl=en asks for the English page,
                // whose title suffix store() removes.
                String page = fetch(store + "/store/apps/details?id=" + packageName + "&hl=en");
                // A non-200 answer gives null: nothing is stored and the package is not queued
                // again, unlike a thrown failure.
                if (page != null) {
                    store(db, packageName, page);
                    packageData.postValue(packageName);
                }
            } catch (Exception e) {
                // A package that can't be read now is tried again on the next refresh.
                enqueue(packageName);
            }
        }
        // Posted once per run, even when nothing was fetched.
        sharedData.postValue(Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Reads the whole body and decodes it as UTF-8 only for status 200; any other status gives
     * null, and network errors propagate to refresh. disconnect in finally runs on every path.
     */
    public static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static String meta(String page, String property) {
        // The pattern needs property or name before content inside one tag, so a tag written
        // content-first is missed, and only the first match counts. Example: <meta
        // property="og:title" content="Foo &amp; Bar"> gives Foo & Bar after Html.fromHtml decodes
        // the entity.
        Matcher m = Pattern.compile("<meta[^>]+(?:property|name)=\"" + Pattern.quote(property) + "\"[^>]+content=\"([^\"]*)\"").matcher(page);
        return m.find() ? android.text.Html.fromHtml(m.group(1)).toString() : null;
    }

    public static void store(SupportSQLiteDatabase db, String packageName, String page) {
        String title = meta(page, "og:title");
        if (title != null) {
            // cut > 0 keeps a title that is only the suffix; e.g. Foo - Apps on Google Play has
            // the suffix at index 3 and becomes Foo.
            int cut = title.lastIndexOf(" - Apps on Google Play");
            if (cut > 0) {
                title = title.substring(0, cut);
            }
        }
        // Only found fields are put, so an update keeps the stored values of fields missing from
        // this page; the timestamp is set every time.
        ContentValues values = new ContentValues();
        if (title != null) values.put("appname", title);
        String icon = meta(page, "og:image");
        if (icon != null) values.put("iconurl", icon);
        String summary = meta(page, "description");
        if (summary != null) values.put("summary", summary);
        values.put("timestamp", System.currentTimeMillis());
        // Update first and insert only when no row matched; packagename is added just for the
        // insert, since the update finds the row by it.
        int updated = db.update("appdata", SQLiteDatabase.CONFLICT_NONE, values, "packagename = ?", new Object[]{packageName});
        if (updated == 0) {
            values.put("packagename", packageName);
            db.insert("appdata", SQLiteDatabase.CONFLICT_NONE, values);
        }
    }
}
