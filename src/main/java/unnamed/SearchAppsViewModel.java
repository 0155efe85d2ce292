/*
 * Turns the installed-app list into label-sorted NamedItem rows and republishes the subset that
 * matches the search text. Each new app list from AppInfoRepository runs load on the shared thread
 * pool. load rebuilds items under its lock and then calls finish. finish, a Query change or the
 * listener all end in publish on the main thread, which filters items into results. Screens see
 * rows only through getResults.
 */
package unnamed;

import android.app.Application;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * View model of the app pickers (SearchAppsDialogFragment, "add apps to ignore"): the installed
 * apps as NamedItem rows (name = package, title = label), without the packages already in the
 * "ppia" set (excludedNames), sorted by label and filtered by the search text (query).
 */
public class SearchAppsViewModel extends AndroidViewModel {
    /**
     * Collator for the default locale, shared by every instance, so labels sort by locale rules
     * rather than by raw character codes.
     */
    public static final Collator COLLATOR = Collator.getInstance();

    /** The search text; setQuery filters the rows again. */
    public final class Query extends MutableLiveData<String> {
        public Query() {
            // Starts empty, so publish shows every row until text is typed.
            super("");
        }

        public void setQuery(String text) {
            // Null becomes empty, so publish never gets null through this setter.
            setValue(text == null ? "" : text);
        }
    }

    public final Application application;
    public final AppRepository2 repository;
    public final AppRepository2 repo;
    public final ClosableThreadPool executor = MainApp.threadPool;
    /**
     * publish is posted here because results.setValue may only be called on the main thread, while
     * load runs on the pool.
     */
    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /** All rows, before the search text. */
    public final ArrayList items = new ArrayList();
    /** Packages left out of the list (already picked). */
    public final Set<String> excludedNames;
    /** Packages that carry tagId (when a tag is given). */
    public final Set<String> packageNames = new HashSet<>();
    public int tagId = -1;
    public final Query query = new Query();

    /** Takes a list of rows that is complete as it stands. */
    public interface Listener {
        void deliver(List rows);
    }

    /** Rows handed over as they are (AppDataLoadTask) are published. */
    public final Listener listener = rows -> finish();
    /**
     * Fed by two sources: the app list, which rebuilds the rows, and the query, which only filters
     * them again.
     */
    private final MediatorLiveData<List> results = new MediatorLiveData<>();

    public SearchAppsViewModel(Application application) {
        super(application);
        this.application = application;
        this.repository = new AppRepository2(application);
        this.repo = repository;
        HashSet stored = FeatureFlags.getStringSet("ppia");
        // Copied into a new set, so changes here never write into the stored set; with nothing
        // stored, nothing is excluded.
        this.excludedNames = stored != null ? new HashSet<>(stored) : new HashSet<>();
        // Every app list the repository emits is handled by load on the executor, off the main
        // thread.
        results.addSource(AppInfoRepository.getInstance(application), apps -> executor.submit(() -> load((List) apps)));
        // Typing filters the rows already built without reloading the apps; this callback runs on
        // the main thread.
        results.addSource(query, text -> publish());
    }

    public final LiveData<List> getResults() {
        return results;
    }

    /** Builds the rows from the installed apps and publishes them. */
    public final void load(List apps) {
        // A null list (nothing loaded yet) keeps the current rows.
        if (apps == null) return;
        ArrayList rows = new ArrayList();
        for (Object o : apps) {
            AppInfo3 app = (AppInfo3) o;
            if (app == null || app.packageName == null) continue;
            // The label falls back to the package name, so every row has a title to sort and to
            // search.
            NamedItem item = new NamedItem((Drawable) null, app.label != null ? app.label : app.packageName, app.packageName);
            // name is always the non-null package, which publish relies on when it lowercases it.
            item.name = app.packageName;
            rows.add(item);
        }
        // Rows that FilterPredicate rejects are dropped before sorting.
        List kept = (List) rows.stream().filter(new FilterPredicate(this, (byte) 0)).collect(Collectors.toList());
        kept.sort((a, b) -> COLLATOR.compare(((NamedItem) a).title, ((NamedItem) b).title));
        // publish reads items on the main thread while this runs on a pool thread, so the clear
        // and the refill happen under one lock and readers never see a half-filled list.
        synchronized (items) {
            items.clear();
            items.addAll(kept);
        }
        finish();
    }

    /** Publishes the rows that match the search text. */
    public final void finish() {
        mainHandler.post(this::publish);
    }

    private void publish() {
        String text = query.getValue();
        // Example: " Chr " becomes "chr", which matches the title "Chrome" or the package
        // "com.android.chrome".
        String q = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        ArrayList shown = new ArrayList();
        synchronized (items) {
            for (Object o : items) {
                NamedItem item = (NamedItem) o;
                // A row matches on its label or its package; an empty query keeps every row.
                if (q.isEmpty() || (item.title != null && item.title.toLowerCase(Locale.ROOT).contains(q))
                        || item.name.toLowerCase(Locale.ROOT).contains(q)) {
                    shown.add(item);
                }
            }
        }
        // setValue is safe here only because publish always runs on the main thread.
        results.setValue(shown);
    }
}
