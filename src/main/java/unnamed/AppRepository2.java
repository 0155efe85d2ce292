/*
 * A repository whose single delegate field is cast to whatever type its constructor or factory put
 * there: the tag DAO (AppDataDao) for the query and write methods, a HashSet of package names from
 * getSafePackageSet, or a LoadingViewModel for resetState. Reads run through
 * AppHelpers.performSuspending on the DAO's Room database and fall back to -1, false, empty
 * collections or null on exceptions. Writes are queued on TagDatabase.singleThreadExecutor, so
 * they run one at a time in the order they were submitted, off the caller's thread. Observed
 * queries return LiveData that Room's invalidation tracker recomputes when the named tables
 * change.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;

import flar2.appdashboard.tags.TagDatabase;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppRepository2 {
    /**
     * Cached result of getSafePackageSet; it is assigned only after the set is fully built.
     */
    public static AppRepository2 instance;
    /**
     * Holds an AppDataDao, a HashSet<String> or a LoadingViewModel, depending on construction; a
     * method called on the wrong kind fails its cast.
     */
    public Object delegate;
    /** The package set of the getSafePackageSet instance (same object as delegate there). */
    public Object hiddenPackages;

    /**
     * Binds the delegate to the tag DAO of the TagDatabase built from the application context.
     */
    public AppRepository2(Application app) {
        delegate = TagDatabase.getInstance(app.getApplicationContext()).tagDao();
    }

    /**
     * Builds the set on the first call only; later calls return the cached instance and ignore
     * their context, so the launcher entries reflect the launchers installed at the first call.
     */
    public static AppRepository2 getSafePackageSet(Context context) {
        AppRepository2 repo = instance;
        if (repo == null) {
            repo = new AppRepository2();
            HashSet<String> packages = new HashSet<>();
            repo.delegate = packages;

            // The context argument stays strongly referenced for the whole call, so the get() at
            // the launcher query still returns it.
            WeakReference<Context> wrContext = new WeakReference<>(context);
            packages.add("android");
            packages.add("com.android.systemui");
            packages.add("com.android.mtp");
            packages.add("com.google.android.apps.dreamliner");
            packages.add("com.google.android.apps.pixelmigrate");
            packages.add("com.breel.wallpapers18");
            packages.add("com.android.providers.downloads");
            packages.add("com.google.android.factoryota");
            packages.add("com.google.android.gms");
            packages.add("com.android.hotwordenrollment.okgoogle");
            packages.add("com.android.hotwordenrollment.xgoogle");
            packages.add("com.android.wallpaper.livepicker");
            packages.add("com.google.android.packageinstaller");
            packages.add("com.google.intelligence.sense");
            packages.add("com.google.android.setupwizard");
            packages.add("com.google.android.permissioncontroller");

            // Launchers are added as well
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Resolves every activity that handles the home intent, so each installed launcher's
            // package joins the set.
            intent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> resolveInfoList = wrContext.get().getPackageManager().queryIntentActivities(intent, 0);
            if (!resolveInfoList.isEmpty()) {
                for (ResolveInfo info : resolveInfoList) {
                    packages.add(info.activityInfo.packageName);
                }
            }

            // The same set object as delegate, reachable under either field.
            repo.hiddenPackages = packages;
            instance = repo;
        }
        return repo;
    }

    /**
     * Returns the task's result as a long, or -1 when the transaction throws.
     */
    public long insertTag(DeveloperEntity tag) {
        try {
            return (long) AppHelpers.performSuspending(((AppDataDao) delegate).database, false, true, new InsertTask((AppDataDao) delegate, tag, (byte) 0));
        } catch (Exception e) {
            return -1;
        }
    }

    public void saveTag(TagRecord tag) {
        // Queued behind earlier writes on the single-thread executor, so a later read may not see
        // it yet.
        TagDatabase.singleThreadExecutor.execute(new AppInfoTask(this, tag, (byte) 10));
    }

    public void clearPackage(String packageName) {
        TagDatabase.singleThreadExecutor.execute(new PackageTask(this, packageName, (byte) 6));
    }

    public void renameTag(String newTag, String oldTag) {
        // The arguments keep the order new name, old name.
        TagDatabase.singleThreadExecutor.execute(new StringPairTask(this, newTag, oldTag, (byte) 2));
    }

    public LiveData observeAppData() {
        try {
            AppDataDao dao = (AppDataDao) delegate;

            // The fallback LiveData already holds an empty list, so observers receive a value at
            // once instead of waiting.
            return observeTables(dao.database, new String[]{"appdata"}, new DatabaseQueries((byte) 23));
        } catch (Exception e) {
            return new MutableLiveData(new ArrayList<>());
        }
    }

    public LiveData observeTagData() {
        // Unlike observeAppData, this has no fallback: a failed cast or query throws to the
        // caller.
        return observeTables(((AppDataDao) delegate).database, new String[]{"tagdata"}, new DatabaseQueries((byte) 24));

    }

    public int getIntTag(String key) {
        try {
            Object value = AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new StoreQueries(key, (byte) 22));
            int result = (int) value;
            // A stored 0 is reported as missing, so 0 becomes -1 and 7 stays 7; a null result
            // fails the unboxing and is also caught as -1.
            if (result != 0) {
                return result;
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean hasTag(String tag) {
        try {
            Object result = AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new StoreQueries(tag, (byte) 14));
            // A null result fails the unboxing and yields false through the catch.
            return (boolean) result;
        } catch (Exception e) {
            return false;
        }
    }

    public LiveData queryAppData(String query) {
        try {
            AppDataDao dao = (AppDataDao) delegate;
            return observeTables(dao.database, new String[]{"appdata"}, new WorkSpecQuery(query, (byte) 1));
        } catch (Exception e) {
            // Unlike the other readers, failure yields null, so callers must check for it.
            return null;
        }
    }

    public int getIntValue(String key) {
        try {
            AppDataDao dao = (AppDataDao) delegate;
            int result = (int) AppHelpers.performSuspending(dao.database, true, false, new StoreQueries(key, (byte) 8));
            // Same rule as getIntTag: 0 or any exception gives -1.
            if (result != 0) {
                return result;
            }

            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public String[] getStringArray(String key) {
        try {
            // The query's list is copied into a new String array; on failure an empty array is
            // returned, never null.
            return (String[]) ((List) AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new StoreQueries(key, (byte) 16))).toArray(new String[0]);
        } catch (Exception e) {
            return new String[0];
        }
    }

    public float getFloatValue(String key) {
        try {
            String value = (String) AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new StoreQueries(key, (byte) 11));
            // The value is stored as text: "4.5" gives 4.5f, while null or non-numeric text throws
            // and gives -1f.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return -1f;
        }
    }

    /**
     * The stored rating of the package (getFloatValue, -1 when there is none), read off the main
     * thread and delivered once.
     */
    public LiveData loadRating(final String packageName) {
        final MutableLiveData<Float> rating = new MutableLiveData<>();
        // The read runs on MainApp.threadPool; postValue delivers the result on the main thread.
        flar2.appdashboard.MainApp.threadPool.execute(() -> rating.postValue(getFloatValue(packageName)));
        return rating;
    }

    public List getAllTags() {
        try {
            Object result = AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new DatabaseQueries((byte) 21));

            return (List) result;
        } catch (Exception e) {
            // The fallback is the shared immutable empty list, so callers must not add to it.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Every app row the repository holds (unnamed.AppData: packageName, appName / getLabel()); an
     * empty list on failure, like the other list queries.
     */
    /**
     * Puts packageName on the wishlist (a wishlistdata row with the given source, added now) on the
     * tag database's write thread; a package already listed is left as it is.
     */
    public void insert(String packageName, String source) {
        // A null package is dropped without queueing anything.
        if (packageName == null) {
            return;
        }
        // The database is taken now; the insert itself runs later on the write thread.
        final androidx.room.RoomDatabase database = ((AppDataDao) delegate).database;
        TagDatabase.singleThreadExecutor.execute(() -> {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("packagename", packageName);
            // The timestamp is taken when the queued task runs, not when insert was called.
            values.put("addedAt", System.currentTimeMillis());
            values.put("archived", 0);
            values.put("source", source);
            database.getOpenHelper().getWritableDatabase()
                    .insert("wishlistdata", android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE, values);
        });
    }

    public List loadAppDetails() {
        try {
            // The same query as observeAppData, run once and returned directly.
            Object result = AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new DatabaseQueries((byte) 23));
            return (List) result;
        } catch (Exception e) {
            return Collections.EMPTY_LIST;
        }
    }

    public List getTags() {
        try {
            AppDataDao dao = (AppDataDao) delegate;
            return (List) AppHelpers.performSuspending(dao.database, true, false, new DatabaseQueries((byte) 26));
        } catch (Exception e) {
            // The only list reader that prints the failure before returning the empty list.
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        }

    }

    public DeveloperEntity getTagById(int id) {
        try {
            return (DeveloperEntity) AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new DatabaseTask((byte) 0, id));
        } catch (Exception e) {
            return null;
        }
    }

    public AppData getTagInfo(String id) {
        try {
            // Calls the DAO directly, not through performSuspending, and returns null on any
            // exception.
            return ((AppDataDao) delegate).findAppByPackageName(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map getPackageTagMap() {
        try {
            // Groups the (package, tag) rows: (a,x), (a,y), (b,x) give {a: {x, y}, b: {x}}.
            List<TagPair> lines = (List) AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new DatabaseQueries((byte) 29));
            HashMap map = new HashMap(lines.size());
            for (TagPair pair : lines) {
                ((Set) map.computeIfAbsent(pair.packageName, new FunctionFactory((byte) 2))).add(pair.tag);
            }
            return map;
        } catch (Exception e) {
            return Collections.EMPTY_MAP;
        }
    }

    public List getAllTagData() {
        try {
            return (List) AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new DatabaseQueries((byte) 28));
        } catch (Exception e) {
            return Collections.EMPTY_LIST;
        }
    }

    public List listTagsFor(String packageName) {
        try {
            AppDataDao dao = (AppDataDao) delegate;
            // Unlike most readers, passes true for both flags to performSuspending.
            return (List) AppHelpers.performSuspending(dao.database, true, true, new DatabaseQueryTask(dao, packageName, (byte) 1));
        } catch (Exception e) {
            return Collections.EMPTY_LIST;
        }
    }

    public List findTags(String query) {
         try {
             AppDataDao dao = (AppDataDao) delegate;
             return (List) AppHelpers.performSuspending(dao.database, true, true,  new DatabaseQueryTask(dao, query, (byte) 3));
         } catch (Exception e) {
             return Collections.EMPTY_LIST;
         }
    }

    public AppInfoEntity getAppInfo(String query) {
        try {
            AppDataDao dao = (AppDataDao) delegate;
            // Only SQLiteException is caught here; any other exception, including a failed cast,
            // reaches the caller.
            return (AppInfoEntity) AppHelpers.performSuspending(dao.database, true, true, new DatabaseQueryTask(dao, query, (byte) 4));
        } catch (SQLiteException e) {
            return null;
        }

    }

    public LiveData observeAllTags() {
        try {
            // The DAO's own observable query; the fallback already holds an empty list.
            return ((AppDataDao) delegate).observeAppTables();
        } catch (Exception e) {
            return new MutableLiveData(new ArrayList<>());
        }
    }

    public List getAllAppTags() {
        try {
            AppDataDao dao = (AppDataDao) delegate;
            return (List)AppHelpers.performSuspending(dao.database, true, true, new CursorMapper(dao, (byte) 3));
        } catch (Exception e) {
            // Failure yields a new mutable ArrayList, not the shared immutable empty list.
            return new ArrayList<>();
        }
    }

    public void submitTask(CategoryLink task) {
        TagDatabase.singleThreadExecutor.execute(new ConnectionTaskRunnable(this, task, (byte) 1));
    }

    public long getLatestTimestamp(String packageName) {
        try {
            // Sorts the package's records in place and returns the timestamp of the one the
            // comparator puts first; no records or any exception give -1.
            List<TagRecord> dependantTags = (List) AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new StoreQueries(packageName, (byte) 12));
            if (!dependantTags.isEmpty()) {
                dependantTags.sort(new ComparatorByType((byte) 25));
                return dependantTags.get(0).timestamp;
            }

            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The version code of the package's latest history record, or -1. */
    public long getLatestVersionCode(String packageName) {
        try {
            List<TagRecord> records = (List) AppHelpers.performSuspending(((AppDataDao) delegate).database, true, false, new StoreQueries(packageName, (byte) 12));
            // Sorting an empty list is harmless, so the emptiness check can follow the sort.
            records.sort(new ComparatorByType((byte) 25));
            return records.isEmpty() ? -1 : records.get(0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public void removeTag(String tag) {
        // Queued like clearPackage but with a different task code, so it runs after earlier
        // writes.
        TagDatabase.singleThreadExecutor.execute(new PackageTask(this, tag, (byte) 2));
    }

    public void resetState() {
        // Requires a delegate that is a LoadingViewModel, given through the Object constructor; it
        // posts an empty list first and then the ERROR state, both delivered on the main thread.
        LoadingViewModel vm = (LoadingViewModel) delegate;
        vm.data.postValue(new ArrayList<>());
        vm.loadState.postValue(LoadState.ERROR);
    }

    public AppRepository2(Object obj) {
        // The caller decides the delegate's type, which then decides which methods can be used.
        delegate = obj;
    }

    /**
     * Leaves delegate null; getSafePackageSet fills it in afterwards.
     */
    public AppRepository2() {
    }

    /** Callers' names for getSafePackageSet (the shared set of system and launcher packages). */
    public static AppRepository2 getInstance(Context context) {
        return getSafePackageSet(context);
    }

    public static AppRepository2 forContext(Context context) {
        // Another name for getSafePackageSet, with the same caching.
        return getSafePackageSet(context);
    }

    /** The load failed (SimilarAppsFragment): same as resetState. */
    public void onError() {
        resetState();
    }

    /** The tagid of the tag with this name, -1 when there is none (getIntValue). */
    public int getCategoryId(String tagName) {
        return getIntValue(tagName);
    }

    public int findTagId(String tagName) {
        // The same lookup as getCategoryId.
        return getIntValue(tagName);
    }

    /** The appid of this package, -1 when there is none (getIntTag). */
    public int getItemId(String packageName) {
        return getIntTag(packageName);
    }

    /** The tags (tagdata rows), observed (observeTagData). */
    public LiveData getTagCursor() {
        return observeTagData();
    }

    /** The tags with their apps, observed (observeAllTags). */
    public LiveData getTagsFlow() {
        return observeAllTags();
    }

    /** The stored apps (appdata rows), observed (observeAppData). */
    public LiveData getAllApps() {
        return observeAppData();
    }

    /**
     * Room's observed query: a LiveData recomputed whenever one of the tables is written; the
     * mapper reads through a connection over the database (SupportDatabaseConnection, as the Room helpers hand it).
     */
    private static LiveData observeTables(androidx.room.RoomDatabase database, String[] tables, Mapper mapper) {
        // Passes false for Room's in-transaction flag; each time one of the tables is invalidated,
        // the callable runs again over a fresh connection wrapper on the writable database.
        return database.getInvalidationTracker().createLiveData(tables, false,
                () -> mapper.map(new SupportDatabaseConnection(database.getOpenHelper().getWritableDatabase())));
    }



}
