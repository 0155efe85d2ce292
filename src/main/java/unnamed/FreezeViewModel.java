/*
 * Holds the freeze screen's state. Whenever the shared repository's app list changes, the mediator
 * submits a kind 12 TaskDispatcher2 job with that list to the app-wide thread pool, and that job
 * fills the two tab live datas. Memory totals come back through totalMemory. Several fields are
 * second names for the same objects, so a write through either name reaches the same observers.
 * collectSet reads usage stats on demand and shares no state with the rest.
 */
package unnamed;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The freeze screen's model: the installed apps sorted into the two tabs (apps that can be frozen,
 * and apps already disabled/hidden/suspended/stopped/archived), and the memory total of the
 * selected apps. TaskDispatcher2 kind 12 builds the two lists from the installed apps on the
 * executor; BackgroundTask5 kind 20 sums the selection's memory.
 */
public class FreezeViewModel extends AndroidViewModel {
    public final Application application;
    /** The same application, as TaskDispatcher2 kind 12 names it. */
    public final Application context;
    public final ClosableThreadPool executor;
    /** The installed apps (a List of AppInfo3), kept by the shared repository. */
    public final AppInfoRepository appList;
    /** The same live data as appList, as FreezeFragment names it. */
    public final AppInfoRepository loadedApps;
    /** FreezeItems of the "all apps" tab. */
    public final MediatorLiveData activeAppsData;
    public final MediatorLiveData allData;
    /** FreezeItems of the "frozen" tab. */
    public final MutableLiveData frozenAppsData;
    public final MutableLiveData frozenData;
    /** Memory (bytes) of the selected apps, summed by BackgroundTask5 kind 20. */
    public final MutableLiveData totalMemory;
    /** The same live data as totalMemory, as FreezeFragment observes it. */
    public final MutableLiveData displayedApps;
    /** Memory per package (bytes), so each package is measured once. */
    public final ConcurrentHashMap memoryCache = new ConcurrentHashMap();
    /** The latest memory request; an older request stops when it sees a newer token. */
    public volatile Object token;

    public FreezeViewModel(Application application) {
        super(application);
        this.application = application;
        this.context = application;
        // Jobs run on the app-wide pool taken from MainApp.threadPool, not on a pool created by
        // this model.
        this.executor = MainApp.threadPool;
        // getInstance hands back the repository that other screens use too, so this model observes
        // the same list they do.
        this.appList = AppInfoRepository.getInstance(application);
        this.loadedApps = this.appList;
        this.activeAppsData = new MediatorLiveData();
        this.allData = this.activeAppsData;
        this.frozenAppsData = new MutableLiveData();
        this.frozenData = this.frozenAppsData;
        this.totalMemory = new MutableLiveData();
        this.displayedApps = this.totalMemory;
        // Each new app list is sorted into the two tabs off the main thread.
        this.activeAppsData.addSource(this.appList, apps -> {
            // A null list submits nothing, so the tabs keep whatever they last held.
            if (apps != null) {
                // Each change submits a fresh job with the list the observer received; kind 12
                // selects the sorting work inside TaskDispatcher2.
                executor.submit(new TaskDispatcher2(this, (List) apps, (byte) 12));
            }
        });
    }

    /**
     * The packages used during the last day by usage stats (the apps a force stop can act on),
     * without this app itself. Empty without usage access or when nothing was used.
     */
    public Set<String> collectSet(List apps) {
        Set<String> used = new HashSet<>();
        UsageStatsManager manager = (UsageStatsManager) application.getSystemService(Context.USAGE_STATS_SERVICE);
        // Without the usage-stats service the result is an empty set rather than null, so callers
        // can iterate it unconditionally.
        if (manager == null) {
            return used;
        }
        long now = System.currentTimeMillis();
        // The window is the last 24 hours, 24 × 60 × 60 × 1000 = 86,400,000 ms before now. Daily
        // buckets can list a package more than once, and the set collapses those duplicates.
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24L * 60 * 60 * 1000, now);
        // A null list is skipped just like an empty one, leaving the set empty.
        if (stats != null) {
            for (UsageStats stat : stats) {
                // Buckets with a lastTimeUsed of 0 record no use and are skipped. This app's own
                // package is dropped so the app never lists itself.
                if (stat.getLastTimeUsed() > 0 && !stat.getPackageName().equals(application.getPackageName())) {
                    used.add(stat.getPackageName());
                }
            }
        }
        return used;
    }
}
