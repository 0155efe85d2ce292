/*
 * Builds the notes summary rows away from the UI thread. refresh and reload submit a SaveTask to
 * the shared pool. refreshState reads the current values of the appdata, installed-app, search and
 * excluded-package sources, then filters and sorts the rows and posts them to mergedNotes along
 * with the filter indicator. It reads only getValue() snapshots, so a source that has not
 * delivered yet counts as empty instead of holding the build back. sortOrder, nrsEnabled and
 * namEnabled are read on every build, so a change to them shows on the next refresh.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * View model of the notes summary screen: the apps that have notes (appdata rows), filtered by the
 * search text (summaryLive) and the excluded packages (tagsSource), merged into mergedNotes as
 * NoteSummaryItem rows. "nam" keeps only installed apps, "nrs" reverses the order; sortOrder 0 sorts
 * by name, 1 by rating.
 */
public class SettingsState extends AndroidViewModel {
    /**
     * The collator takes the default locale when the class loads, so name order follows that
     * locale's rules instead of raw character codes; COLLATOR is the same instance.
     */
    public static final Collator collator = Collator.getInstance();
    public static final Collator COLLATOR = collator;

    public final Application application;
    public final AppRepository2 repository;
    /**
     * The work submitted by refresh runs on this pool, which is why refreshState uses postValue:
     * setValue may only be called on the main thread.
     */
    public final ClosableThreadPool executor = MainApp.threadPool;
    public WeakReference<Context> contextRef;
    /** The rows shown: a List of NoteSummaryItem. */
    public final MediatorLiveData mergedNotes = new MediatorLiveData();
    /** Set once the sources are added to mergedNotes. */
    public boolean sourcesAdded;
    /** All appdata rows (AppData). */
    public final LiveData notesSource;
    /** The search text. */
    public final MutableLiveData<String> summaryLive = new MutableLiveData<>("");
    /**
     * searchQuery is the same object as summaryLive, so writing to either one changes the text
     * that refreshState filters by.
     */
    public final MutableLiveData<String> searchQuery = summaryLive;
    /** Package names left out of the list. */
    public final MutableLiveData<Set<String>> tagsSource = new MutableLiveData<>(new HashSet<>());
    /** The installed apps (AppInfo3). */
    public final LiveData appsSource;
    /** Whether a filter is active (the filter indicator). */
    public final MutableLiveData<Boolean> fabLive = new MutableLiveData<>(Boolean.FALSE);
    /** The path of a file to share. */
    public final MutableLiveData<String> actionLive = new MutableLiveData<>();
    /**
     * pathLiveData is the same object as actionLive, so observers of either name see the same
     * posted path.
     */
    public final MutableLiveData<String> pathLiveData = actionLive;
    /** The last installed-app list seen. */
    public final AtomicReference<List> appList = new AtomicReference<>();
    /**
     * 1 sorts with ItemComparator; any other value sorts by name with the collator.
     */
    public int sortOrder;
    public boolean nrsEnabled;
    public boolean namEnabled;

    public SettingsState(Application application) {
        super(application);
        this.application = application;
        this.repository = new AppRepository2(application);
        this.notesSource = repository.observeAppData();
        this.appsSource = AppInfoRepository.getInstance(application);
        // Both flags are read once here; a later change to the saved flag reaches this instance
        // only if these fields are set again.
        this.nrsEnabled = FeatureFlags.getBoolean("nrs");
        this.namEnabled = FeatureFlags.getBoolean("nam");
    }

    /** Rebuilds the list on the executor. */
    public final void refresh() {
        executor.submit(new SaveTask(this, (byte) 2));
    }

    /** The swipe refresh. */
    public final void reload() {
        refresh();
    }

    /** Builds the rows from the current sources and posts them. */
    public final void refreshState() {
        // A source that has not delivered yet gives null. Null notes produce no rows. Null apps
        // leave installed empty, so with nam on every row is dropped.
        List notes = (List) notesSource.getValue();
        List apps = (List) appsSource.getValue();
        if (apps != null) {
            appList.set(apps);
        }
        Set<String> installed = new HashSet<>();
        if (apps != null) {
            for (Object o : apps) {
                AppInfo3 app = (AppInfo3) o;
                if (app != null && app.packageName != null) installed.add(app.packageName);
            }
        }
        String query = summaryLive.getValue();
        // Trimming and lower-casing with Locale.ROOT make the match independent of the device
        // locale; a blank query such as "  " becomes "" and turns the text filter off.
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        Set<String> excluded = tagsSource.getValue();
        ArrayList<NoteSummaryItem> rows = new ArrayList<>();
        if (notes != null) {
            for (Object o : notes) {
                AppData data = (AppData) o;
                // A row needs a package name and non-empty notes, so an app whose notes are null
                // or "" never shows.
                if (data == null || data.packageName == null || TextUtils.isEmpty(data.notes)) continue;
                if (excluded != null && excluded.contains(data.packageName)) continue;
                boolean isInstalled = installed.contains(data.packageName);
                // With nam on, only packages present in the installed set pass.
                if (namEnabled && !isInstalled) continue;
                // Falling back to the package name guarantees a non-null name for the search below
                // and for the collator sort.
                String name = data.appName != null ? data.appName : data.packageName;
                // The query is matched against the name and the notes. For example, "Cam" becomes
                // "cam" and keeps an app named "Camera" as well as one whose notes mention
                // "camera".
                if (!q.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(q)
                        && !data.notes.toLowerCase(Locale.ROOT).contains(q)) continue;
                rows.add(new NoteSummaryItem(data.packageName, name, data.notes, data.stars, isInstalled));
            }
        }
        if (sortOrder == 1) {
            rows.sort(new ItemComparator(this, 1, (byte) 2));
        } else {
            // appName is never null here because of the package-name fallback above.
            rows.sort((a, b) -> collator.compare(a.appName, b.appName));
        }
        // Reversing after the sort flips whichever order was chosen, name or rating.
        if (nrsEnabled) {
            Collections.reverse(rows);
        }
        // The indicator is on when nam, a non-zero sort, reversal or any exclusion is active;
        // search text does not count. For example, sortOrder 0 with both flags off and excluded
        // {"a"} posts true.
        fabLive.postValue(namEnabled || sortOrder != 0 || nrsEnabled || (excluded != null && !excluded.isEmpty()));
        mergedNotes.postValue(rows);
    }
}
