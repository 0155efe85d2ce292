/*
 * Loads the wishlist from the tag database and turns it into sorted, searchable cards for the
 * wishlist screen. loadItems publishes the raw records in items. loadWishlist and changes to the
 * search text queue AppListSyncTask, while prepareEntries and publishEntries sort entries and turn
 * them into cards. All background work goes through one single-thread executor, so queued reads
 * and rebuilds run one at a time in submission order; entries is also guarded by its own lock. The
 * executor is shut down when the view model is cleared.
 */
package unnamed;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SupportSQLiteDatabase;

import flar2.appdashboard.tags.TagDatabase;

import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The wishlist screen's view model (WishlistFragment.viewModel): the stored wishlist records,
 * the in-memory list built from them (AppListSyncTask), its sort, and the cards it publishes.
 */
public class AppRepository extends AndroidViewModel implements SourceObserver.Owner {
    /**
     * Collator for the default locale, made at class load and shared by every instance.
     */
    public static final Collator collator = Collator.getInstance();

    public final Application application;
    /**
     * One thread: tasks submitted here never overlap and run in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Built by AppListSyncTask case 3; callers synchronize on it while rebuilding. */
    public final List<CacheEntry> entries = new ArrayList<>();
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public final Records systemRepository = new Records();
    /** Sort key (ItemComparator kind 4: 0 label, 1 size, 2 last used, 3 version, 4 rating) and direction. */
    public int sortMode;
    public boolean reverseOrder;
    /** The stored wishlist records (AppRecord) as last loaded. */
    public final MutableLiveData<List<AppRecord>> items = new MutableLiveData<>();
    /** The cards the wishlist shows (WishlistEntry), in sort order. */
    public final MutableLiveData<List<WishlistEntry>> wishlist = new MutableLiveData<>();
    /** Whether a load is running; fed by items, wishlist and the store data. */
    public final MediatorLiveData<Boolean> uiState = new MediatorLiveData<>();
    public boolean sourcesAdded;
    public final MutableLiveData<Boolean> filterActive = new MutableLiveData<>(Boolean.FALSE);
    public final SearchHistory searchHistory = new SearchHistory();
    /** The wishlist search text: a new value publishes the cards again, filtered by it. */
    public final MutableLiveData<String> searchQuery = new MutableLiveData<String>("") {
        @Override
        public void setValue(String value) {
            super.setValue(value);
            executor.submit(new AppListSyncTask(AppRepository.this, (byte) 1));
        }
    };
    /** Packages taken off the wishlist (AppInfoTask's default kind): add() removes one and reloads. */
    public final Removals store = new Removals();

    public AppRepository(Application application) {
        super(application);
        this.application = application;
    }

    /** Reads the stored wishlist records off the main thread and publishes them in items. */
    public void loadItems() {
        // The database read runs on the executor thread, so the records are posted rather than
        // set.
        executor.submit(() -> items.postValue(systemRepository.getRecords()));
    }

    /** Rebuilds the in-memory list from the stored records and publishes the cards. */
    public void loadWishlist() {
        executor.submit(new AppListSyncTask(this, (byte) 3));
    }

    /** Sorts entries by sortMode; reverseOrder flips the direction. */
    public void prepareEntries() {
        synchronized (entries) {
            // Direction is 1 normally and -1 when reverseOrder is set; the comparator gets this
            // view model and so reads sortMode from it.
            entries.sort(new ItemComparator(this, reverseOrder ? -1 : 1, (byte) 4));
        }
    }

    /** Posts one card per entry, in the current order, to wishlist; only labels containing the search text when one is set. */
    public void publishEntries() {
        ArrayList<WishlistEntry> cards = new ArrayList<>();
        String query = searchQuery.getValue();
        // The search text is trimmed and lowercased in the root locale: " Maps " becomes "maps",
        // which keeps "Google Maps"; an empty or null text keeps every entry.
        String needle = query == null ? "" : query.trim().toLowerCase(java.util.Locale.ROOT);
        synchronized (entries) {
            for (CacheEntry entry : entries) {
                // While a search is set, an entry with no label is always left out.
                if (!needle.isEmpty() && (entry.label == null || !entry.label.toLowerCase(java.util.Locale.ROOT).contains(needle))) {
                    continue;
                }
                // A card built from the appdata row keeps any version that row gave; the entry's
                // version is used only when the card has none.
                WishlistEntry card = entry.data != null ? new WishlistEntry(entry.data) : new WishlistEntry();
                card.packageName = entry.packageName;
                card.title = entry.label;
                if (card.version == null) card.version = entry.version;
                card.addedAt = entry.timestamp;
                card.installed = entry.installed;
                cards.add(card);
            }
        }
        // postValue lets this be called from any thread; the new list reaches observers on the
        // main thread.
        wishlist.postValue(cards);
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        // New store data (kind 2) rebuilds the list; every change refreshes the loading state.
        if (kind == 2) {
            loadWishlist();
        }
        // setValue needs the main thread, so this callback must be called there.
        uiState.setValue(loading.get());
    }

    @Override
    protected void onCleared() {
        // Tasks already queued still run; submissions after this are rejected.
        executor.shutdown();
    }

    public final class Removals {
        public void add(String packageName) {
            // removeTag runs on the calling thread before the reload is queued.
            AppRepository2.getInstance(application).removeTag(packageName);
            loadWishlist();
        }
    }

    /** The wishlist rows of the tag database with each package's appdata row. */
    public final class Records {
        public List<AppRecord> getRecords() {
            SupportSQLiteDatabase db = TagDatabase.getInstance(application).getOpenHelper().getReadableDatabase();
            ArrayList<AppRecord> result = new ArrayList<>();
            // Only rows with archived = 0 are read, newest addedAt first; the query takes no
            // arguments.
            Cursor cursor = db.query("SELECT packagename, addedAt, archived, source FROM wishlistdata WHERE archived = 0 ORDER BY addedAt DESC");
            try {
                while (cursor.moveToNext()) {
                    AppRecord record = new AppRecord();
                    record.info = new AppInfo(cursor.getString(0), cursor.getLong(1), cursor.getInt(2) != 0, cursor.getString(3));
                    // Makes one extra appdata query per wishlist row, on the same database handle.
                    record.data = readApp(db, record.info.packageName);
                    result.add(record);
                }
            } finally {
                // Closed in finally, so an exception while reading a row does not leak the cursor.
                cursor.close();
            }
            return result;
        }

        /** The tag with this id (tagdata row), or null. */
        public AppEntry2 getGroup(int id) {
            SupportSQLiteDatabase db = TagDatabase.getInstance(application).getOpenHelper().getReadableDatabase();
            Cursor cursor = db.query("SELECT name, color, viewType FROM tagdata WHERE tagid = ?", new Object[]{id});
            try {
                // Only the first matching row is read; no row gives null.
                if (!cursor.moveToFirst()) return null;
                AppEntry2 tag = new AppEntry2(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
                tag.tagId = id;
                return tag;
            } finally {
                cursor.close();
            }
        }

        private AppData readApp(SupportSQLiteDatabase db, String packageName) {
            // A null package skips the query and gives null, as a missing appdata row does.
            if (packageName == null) return null;
            Cursor cursor = db.query("SELECT appname, notes, timestamp, category, downloads, rating, summary, iconurl, "
                    + "latestVersionName, installdate, updatedate FROM appdata WHERE packagename = ?", new Object[]{packageName});
            try {
                if (!cursor.moveToFirst()) return null;
                // Columns are read by position, so this order must match the SELECT list above.
                AppData data = new AppData(packageName, cursor.getString(0));
                data.notes = cursor.getString(1);
                data.timestamp = cursor.getLong(2);
                data.category = cursor.getString(3);
                data.downloads = cursor.getString(4);
                data.rating = cursor.getString(5);
                data.summary = cursor.getString(6);
                data.iconUrl = cursor.getString(7);
                data.latestVersionName = cursor.getString(8);
                data.installDate = cursor.getLong(9);
                data.updateDate = cursor.getLong(10);
                return data;
            } finally {
                cursor.close();
            }
        }
    }

    /** Recent wishlist searches, newest last, each with where it came from ("manual", ...). */
    public static final class SearchHistory {
        private static final int MAX = 20;
        public final LinkedHashMap<String, String> searches = new LinkedHashMap<>();

        public synchronized void add(String query, String source) {
            // A LinkedHashMap keeps a key's first insertion position when it is put again, so the
            // key is removed first to move a repeated search to the end.
            searches.remove(query);
            searches.put(query, source);
            // Removes the oldest first: a 21st distinct search drops the earliest one, keeping at
            // most 20.
            while (searches.size() > MAX) {
                searches.remove(searches.keySet().iterator().next());
            }
        }
    }
}
