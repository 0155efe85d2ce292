/*
 * Three sources feed results. A new installed-app list starts a load, a new search text filters
 * the last complete list again, and a list set on data passes through unfiltered. status turns
 * true when the app list changes and false once postRecentApps has posted the filtered result.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import flar2.appdashboard.MainApp;

/**
 * View model of NewAndUpdateFragment: the apps installed or updated recently, built from the
 * installed-app list (BackgroundTask kind 12) and filtered by the search text.
 */
public final class DataLoader extends AndroidViewModel {
    public final Context context;
    /** The installed-app list (AppInfo3 rows). */
    public final AppInfoRepository source;
    public final LiveData apps;
    public final ClosableThreadPool scope = MainApp.threadPool;
    /** The list being built by the loader; replaced on each load. */
    public CopyOnWriteArrayList<RecentAppItem> recentApps = new CopyOnWriteArrayList<>();
    /** The last complete list, filtered again when the search text changes. */
    public CopyOnWriteArrayList copyList;
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>("");
    /** A list handed in directly (DispatchRunnable kind 5). */
    public final MutableLiveData<List> data = new MutableLiveData<>();
    /** The filtered list the fragment shows. */
    public final MediatorLiveData<List> results = new MediatorLiveData<>();
    /** True while a load runs. */
    public final MutableLiveData<Boolean> status = new MutableLiveData<>(Boolean.FALSE);

    public DataLoader(Application application) {
        super(application);
        this.context = application;
        this.source = AppInfoRepository.getInstance(application);
        // The repository is itself the LiveData observed below.
        this.apps = source;
        ResultCallback3 onApps = new ResultCallback3(this, (byte) 0);
        ResultCallback3 onQuery = new ResultCallback3(this, (byte) 1);
        // status is set before the callback runs, so it is already true while the list is built.
        results.addSource(apps, value -> {
            status.setValue(Boolean.TRUE);
            onApps.onResult(value);
        });
        results.addSource(searchQuery, onQuery::onResult);
        // Values from data skip the search filter and replace whatever results held.
        results.addSource(data, results::setValue);
    }

    /** Called by the loader with the finished list. */
    public final void postRecentApps(CopyOnWriteArrayList<RecentAppItem> list) {
        // Stored first, so a later change to the search text can be applied to this list without a
        // new load.
        copyList = list;
        doWithCopyList(list);
        status.postValue(Boolean.FALSE);
    }

    /** Posts the rows whose label, custom label or package name contain the search text. */
    public final void doWithCopyList(CopyOnWriteArrayList list) {
        String query = searchQuery.getValue();
        if (query == null || query.trim().isEmpty()) {
            // A blank or whitespace-only query shows everything. The copy keeps later changes to
            // the CopyOnWriteArrayList out of the posted value.
            results.postValue(new ArrayList(list));
            return;
        }
        // Trimmed and lowercased with Locale.ROOT, so matching does not depend on the device
        // language. For example, " Cam " matches a label "Camera".
        String needle = query.trim().toLowerCase(Locale.ROOT);
        ArrayList<Object> filtered = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof RecentAppItem) {
                RecentAppItem item = (RecentAppItem) o;
                if (contains(item.label, needle) || contains(item.customLabel, needle) || contains(item.packageName, needle)) {
                    filtered.add(item);
                }
            } else {
                filtered.add(o);
            }
        }
        // postValue works from any thread, so both the loader and the query callback can call
        // this.
        results.postValue(filtered);
    }

    private static boolean contains(String text, String needle) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(needle);
    }
}
