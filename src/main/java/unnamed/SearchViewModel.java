/*
 * Holds a search query and publishes the matching rows to results through postValue, so both paths
 * can run off the main thread. publish filters the app rows held in items. watchPermissions makes
 * every change of the query or of the permission scan call searchPermissions. That method
 * snapshots both values and filters them on a single background thread, so the searches run in
 * order and the last one posted wins. onCleared stops that thread with the view model.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View model of a search screen: searchQuery (also named query) holds the typed text and results
 * the matching rows. A permissions search (watchPermissions) matches the query against the
 * permission rows of the shared permissions scan. source is the app list, for screens that
 * search apps.
 */
public class SearchViewModel extends AndroidViewModel {
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>("");
    /**
     * The same LiveData object as searchQuery, not a copy.
     */
    public final MutableLiveData<String> query = searchQuery;
    public final MediatorLiveData results = new MediatorLiveData();
    public final LiveData source;
    /**
     * One thread, so permission searches never overlap and finish in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public WeakReference contextRef;
    public boolean loaded;
    public boolean watchingPermissions;
    /** The app rows of an app search (AppLoadRunnable fills it), and the full list as last posted. */
    public final ArrayList<NamedItem> items = new ArrayList<>();
    public final MutableLiveData<List<NamedItem>> itemsLiveData = new MutableLiveData<>();

    /** Posts to results the app rows whose title contains the query (ignoring case); an empty query shows them all. */
    public final void publish() {
        String text = searchQuery.getValue();
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        ArrayList<NamedItem> matches = new ArrayList<>();
        // The lock matches the one used by writers of items on other threads.
        synchronized (items) {
            for (NamedItem item : items) {
                if (needle.isEmpty() || (item.title != null && item.title.toLowerCase(Locale.ROOT).contains(needle))) {
                    matches.add(item);
                }
            }
        }
        // An empty needle posts every row. Example: "  Maps " matches titles that contain "maps"
        // in any case.
        results.postValue(matches);
    }

    public SearchViewModel(Application application) {
        super(application);
        this.source = AppInfoRepository.getInstance(application);
    }

    /** Starts matching the query against the permissions scan; later calls do nothing. */
    public final void watchPermissions() {
        // Guard needed because MediatorLiveData throws when the same source is added again with a
        // different observer.
        if (watchingPermissions) {
            return;
        }
        watchingPermissions = true;
        PermissionScanner scanner = PermissionScanner.getInstance(getApplication());
        results.addSource(searchQuery, text -> searchPermissions(scanner));
        // Both sources run the same search, so a new scan re-applies the current query.
        results.addSource(scanner, list -> searchPermissions(scanner));
    }

    /**
     * Rows whose label contains the query (ignoring case), as search rows (type 5) sharing the
     * scanned apps. An empty query matches nothing.
     */
    public final void searchPermissions(PermissionScanner scanner) {
        String text = searchQuery.getValue();
        // Both values are read on the calling thread before the task is queued, so the task works
        // on these references even if the LiveData values change later.
        List scanned = (List) scanner.getValue();
        executor.submit(() -> {
            ArrayList<GroupEntry> matches = new ArrayList<>();
            // A blank query or a missing scan posts an empty list, which clears earlier results.
            if (text != null && !text.trim().isEmpty() && scanned != null) {
                String needle = text.trim().toLowerCase(Locale.ROOT);
                HashSet<String> seen = new HashSet<>();
                for (Object item : scanned) {
                    GroupEntry entry = (GroupEntry) item;
                    // Only type 1 entries with a label and a real group take part.
                    if (entry == null || entry.type != 1 || entry.label == null || entry.group == PermissionGroup.NULL) {
                        continue;
                    }
                    // seen keeps the first entry for each label. Example: "cam" yields one
                    // "Camera" row even if the scan lists it twice.
                    if (entry.label.toLowerCase(Locale.ROOT).contains(needle) && seen.add(entry.label)) {
                        GroupEntry row = new GroupEntry(entry.icon, entry.label, entry.group, 5);
                        row.titleText = entry.label;
                        // A new row is built and the entries are copied into it, so the scanned
                        // entries are never changed.
                        row.entries.putAll(entry.entries);
                        matches.add(row);
                    }
                }
            }
            results.postValue(matches);
        });
    }

    @Override
    protected void onCleared() {
        // shutdownNow interrupts a running search and drops the queued ones.
        executor.shutdownNow();
    }
}
