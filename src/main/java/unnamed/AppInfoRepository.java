/*
 * Keeps one process-wide LiveData list of installed apps, along with the side data shown with
 * them. The single instance comes lazily from getInstance and observes the stored app rows. Each
 * change is handed to a DownloadTask on the shared thread pool, and lists reach observers through
 * postValue. App labels are kept in a concurrent map and in the "app_labels" preferences under a
 * locale key; they are loaded once in the background and written back only when marked dirty.
 * Usage and storage numbers come from system services, behind a ten-minute cache and a per-package
 * cache. updateAppEntry writes install and update tags and fills the update and backup queues.
 */
package unnamed;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Log;

import androidx.lifecycle.MediatorLiveData;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class AppInfoRepository extends MediatorLiveData implements ChangeListener.Owner {
    /**
     * Processors minus two, clamped to 2..4. For example, 8 cores give min(4, 6) = 4, and 3 cores
     * give max(2, 1) = 2.
     */
    public static final int WORKER_THREADS = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors() - 2));
    /**
     * Volatile so the unlocked first check in getInstance sees either null or a fully built
     * object.
     */
    public static volatile AppInfoRepository instance;
    public static final ReentrantLock initLock = new ReentrantLock();
    public final ExecutorService executor;
    public final ClosableThreadPool taskRunner;
    public final Context context;
    public final PackageManager packageManager;
    public final AppRepository2 appDatabase;
    /**
     * Packages that got a new tag in updateAppEntry. The list is synchronized because entries can
     * be added from worker threads.
     */
    public final List updatedPackages;
    public int retryCount;
    public final Handler mainHandler;
    /**
     * Read once from a feature flag in the constructor. isVisible uses it to decide whether system
     * apps are shown.
     */
    public boolean showSystemApps;
    /**
     * removeFromPending locks on this list itself while it removes entries and copies the list.
     */
    public final List pendingInstalls;
    /**
     * Packages queued for backup after an update; updateAppEntry is the only place in this class
     * that adds to it.
     */
    public final List backupQueue;
    public final ArrayList lastUsedStats;
    public final ArrayList usageStats;
    /**
     * Package name to label. saveLabels persists it only when labelsDirty was set after a change.
     */
    public final ConcurrentHashMap labelCache;
    public final AtomicBoolean labelsDirty;
    /**
     * Volatile so the unlocked first check in loadSavedLabels sees the write made under the
     * labelCache lock.
     */
    public volatile boolean labelsLoaded;
    /**
     * Package name to app plus data bytes. This class never removes entries, so a size stays as
     * first measured for the life of the instance.
     */
    public final ConcurrentHashMap appSizeCache;
    /**
     * Refilled under its own monitor by queryUsageStats, with one UsageStats per package.
     */
    public final HashMap usageStatsByPackage = new HashMap<>();
    /**
     * Starts at 0 so the first queryUsageStats call always queries the system.
     */
    public long lastUsageQuery = 0L;

    /**
     * Construction subscribes to the stored apps (the appdata table) and starts loading saved labels.
     * showSystemApps is read only once, here.
     */
    public AppInfoRepository(Context context) {
        super();
        // This executor belongs to the instance, separate from the shared taskRunner pool that the
        // tasks below are submitted to.
        this.executor = Executors.newFixedThreadPool(WORKER_THREADS);
        this.retryCount = 0;
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.taskRunner = MainApp.threadPool;
        // The database repository is built on the application context, not on the context passed
        // in.
        this.appDatabase = new AppRepository2((Application) context.getApplicationContext());
        this.showSystemApps = FeatureFlags.getBoolean("psnl");
        this.lastUsedStats = new ArrayList();
        this.usageStats = new ArrayList();
        this.pendingInstalls = Collections.synchronizedList(new ArrayList());
        this.backupQueue = Collections.synchronizedList(new ArrayList());
        this.updatedPackages = Collections.synchronizedList(new ArrayList());
        this.labelCache = new ConcurrentHashMap();
        this.labelsDirty = new AtomicBoolean(false);
        this.appSizeCache = new ConcurrentHashMap();

        mainHandler = new Handler(Looper.getMainLooper());
        // The kind tag 4 matches the only branch handled in onChange, so every emission of stored
        // rows schedules an app load.
        addSource(appDatabase.observeAppData(), new ChangeListener(this, (byte) 4));

        startLabelLoad();
    }

    /**
     * Uses double-checked locking on the class monitor. The context from the first call is kept
     * for the instance's lifetime; later calls ignore their argument.
     */
    public static AppInfoRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoRepository.class) {
                if (instance == null) {
                    instance = new AppInfoRepository(context);
                }
            }
        }
        return instance;
    }

    /** Same instance as getInstance. */
    public static AppInfoRepository get(Context context) {
        return getInstance(context);
    }

    /**
     * Joins the language tag and a filter flag value, such as "en-US|" plus the flag. A change in
     * either makes loadSavedLabels discard the saved labels.
     */
    public static String getLocaleKey() {
        String filter = FeatureFlags.getString("pl");
        return Locale.getDefault().toLanguageTag() + "|" + filter;
    }

    /**
     * Bit 1 is ApplicationInfo.FLAG_SYSTEM. Non-system apps are always visible; system apps are
     * visible only when showSystemApps or bypassFilter is true.
     */
    public final boolean isVisible(ApplicationInfo info, boolean bypassFilter) {
        if ((info.flags & 1) == 0) {
            return true;
        }
        return this.showSystemApps || bypassFilter;
    }

    /** Kind 4: the stored apps changed; their rows are matched against the installed apps again. */
    @Override
    public final void onChange(byte kind, Object value) {
        if (kind == 4) {
            scheduleAppLoad((List) value);
        }
    }

    /** Publishes a finished app list to the observers (from any thread). */
    public final void publishApps(ArrayList apps) {
        postValue(apps);
    }

    /** The last published app list (AppInfo3 rows), null before the first load. */
    public final Object getApps() {
        return getValue();
    }

    /**
     * Returns the same value as getApps: the last value set or posted, or null before any.
     */
    public final Object load() {
        return getValue();
    }

    public final void scheduleAppLoad(List xposedPackages) {
        this.taskRunner.submit(new DownloadTask(this, xposedPackages, (byte) 9));
    }

    public final void saveLabels() {
        // getAndSet clears the flag before writing, so of two concurrent calls only one writes the
        // map.
        if (!labelsDirty.getAndSet(false)) return;
        final SharedPreferences prefs = context.getSharedPreferences("app_labels", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The locale key is stored next to the labels so loadSavedLabels can tell whether they
        // still fit the current language and filter.
        editor.putString("__locale", getLocaleKey());
        for (Map.Entry entry : (Set<Map.Entry>) labelCache.entrySet()) {
            editor.putString((String) entry.getKey(), (String) entry.getValue());
        }
        // apply commits to memory at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Takes the first entry for the package and divides its foreground time by seven. For example,
     * 14 hours of foreground time gives 2 hours in milliseconds. Returns 0 when there is no entry.
     */
    public final long getAverageDailyUsage(String packageName) {
        UsageStats stats = null;
        ArrayList list = usageStats;
        if (list != null) {
            for (Object item : list) {
                UsageStats next = (UsageStats) item;
                if (packageName.equals(next.getPackageName())) {
                    stats = next;

                    break;
                }
            }
        }
        if (stats != null) {
            return stats.getTotalTimeInForeground() / 7L;
        } else {
            return 0L;
        }
    }

    /**
     * Returns a fresh copy of the cached values on every call, even when the query is skipped.
     */
    public final ArrayList queryUsageStats(Context context) {
        long now = System.currentTimeMillis();
        if (now - lastUsageQuery > 600_000) { // cache for 10 min
            // The timestamp is advanced before the service lookup, so a missing UsageStatsManager
            // also suppresses queries for ten minutes.
            lastUsageQuery = now;
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm != null) {
                List<UsageStats> fresh = usm.queryUsageStats(
                        UsageStatsManager.INTERVAL_DAILY, now - 7 * 24 * 3600_000L, now);
                synchronized (usageStatsByPackage) {
                    usageStatsByPackage.clear();
                    if (fresh != null) {
                        for (UsageStats s : fresh) {
                            // Keyed by package, so a later daily bucket replaces an earlier one
                            // instead of being added to it.
                            usageStatsByPackage.put(s.getPackageName(), s);
                        }
                    }
                }
            }
        }
        return new ArrayList<>(usageStatsByPackage.values()); // return a copy
    }

    /**
     * Returns the installer's package name, or the localized "unknown" string when there is no
     * package manager or no recorded installer.
     */
    public final String getInstallerName(String packageName) {
        if (this.packageManager == null) return context.getString(R.string.unknown);
        String installer = packageManager.getInstallerPackageName(packageName);
        if (installer != null) {
            return installer;
        }
        return context.getString(R.string.unknown);
    }

    public final long getLastTimeUsed(String packageName) {
        UsageStats stats = null;
        ArrayList list = this.lastUsedStats;
        if (list != null) {
            for (Object item : list) {
                UsageStats next = (UsageStats) item;
                if (packageName.equals(next.getPackageName())) {
                    stats = next;
                    break;
                }
            }
        }
        // Returns 0 both when the package has no entry and when the recorded time is not positive.
        if (stats != null && stats.getLastTimeUsed() > 0) {
            return stats.getLastTimeUsed();
        }
        return 0L;
    }

    /**
     * Only successful queries are cached. Without usage-stats access, or when the query throws,
     * the method returns 0 and tries again on the next call.
     */
    public final long getAppSize(ApplicationInfo applicationInfo) {
        final String storageUuid = applicationInfo.packageName;
        if (appSizeCache.containsKey(storageUuid)) {
            return (Long) appSizeCache.get(storageUuid);
        }
        long total = 0L;
        if (context != null && Tools.hasUsageStatsAccess(context)) {
            StorageStatsManager stor = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            if (stor != null) {
                StorageStats stats;
                UserHandle handle = android.os.Process.myUserHandle();
                try {
                    stats = stor.queryStatsForPackage(applicationInfo.storageUuid, storageUuid, handle);
                    // Adds the app bytes and the data bytes reported for the package under the
                    // current user.
                    total = stats.getAppBytes() + stats.getDataBytes();
                    appSizeCache.put(storageUuid, total);
                } catch (Exception ignore) {
                }
            }
        }
        return total;
    }

    public final void updateAppEntry(Context context, AppData xpPkg,
                                     String packageName, String appName, long dBLUT,
                                     long currentLUT, String installer, long lastInstallTime) {
        try {
            final AppData details = xpPkg;
            if (details != null) {
                // For a known package, an update time past the "lct" flag value gives one tag and
                // an updatedPackages entry. Otherwise a tag is written only when currentLUT
                // differs from both dBLUT and the latest stored timestamp, so rescans with
                // unchanged times write nothing.
                if (currentLUT > FeatureFlags.getLong("lct")) {
                    appDatabase.saveTag(new TagRecord(packageName, appName, currentLUT, false, true,
                            false, false, installer, lastInstallTime));
                    updatedPackages.add(packageName);
                } else if (currentLUT != dBLUT && currentLUT != appDatabase.getLatestTimestamp(packageName)) {
                    long dbLatestRev = appDatabase.getLatestVersionCode(packageName);
                    // A change not recorded yet (dBLUT is the first install time): its kind depends on
                    // whether the latest recorded version code is above, equal to, or below lastInstallTime.
                    if (dbLatestRev > lastInstallTime) {
                        appDatabase.saveTag(new TagRecord(packageName, appName, currentLUT, false, false,
                                false, true, installer, lastInstallTime));
                    } else if (dbLatestRev == lastInstallTime) {
                        appDatabase.saveTag(new TagRecord(packageName, appName, currentLUT, false, false,
                                true, false, installer, lastInstallTime));
                    } else {
                        appDatabase.saveTag(new TagRecord(packageName, appName, currentLUT, false, true,
                                false, false, installer, lastInstallTime));
                    }
                }
            } else {
                // A null xpPkg means the package has no stored row yet. A row is inserted with -1
                // as its last field, and an insert failure is ignored so the tags below are still
                // written.
                AppData newDetails = new AppData(packageName, appName, dBLUT, -1L);
                try {
                    AppDataDao dao = (AppDataDao) appDatabase.delegate;
                    ((Long) AppHelpers.performSuspending(dao.database, false, true, new DaoCall(dao, newDetails, (byte) 0))).longValue();
                } catch (Exception ignore) {
                }
                ArrayUtil.handleNewPackage(context, packageName);
                // A new package gets a tag at dBLUT, and a second tag at currentLUT if the two
                // differ. For example, install 1000 and update 5000 give two tags.
                appDatabase.saveTag(new TagRecord(packageName, appName, dBLUT, false, false,
                        false, false, installer, lastInstallTime));
                if (currentLUT != dBLUT) {
                    appDatabase.saveTag(new TagRecord(packageName, appName, currentLUT, false, true,
                            false, false, installer, lastInstallTime));
                }
                updatedPackages.add(packageName);
            }
            // The package is queued for backup only when it is in the "abl" set, its times differ,
            // and either the "pr" flag is off or "pbab" equals the "when updated" string.
            if (FeatureFlags.getStringSet("abl").contains(packageName) && (!FeatureFlags.getBoolean("pr")
                    || FeatureFlags.getString("pbab").equals(context.getString(R.string.when_updated)))
                    && currentLUT != dBLUT) {
                backupQueue.add(packageName);
            }
        } catch (Exception ignore) {
        }
    }

    public final void startLabelLoad() {
        taskRunner.submit(new RepositoryTask(this, (byte) 1));
    }

    /**
     * Runs once per instance, checked twice around the labelCache lock. labelsLoaded is set
     * whether the saved labels are loaded or cleared.
     */
    public final void loadSavedLabels() {
        if (labelsLoaded) return;
        synchronized (labelCache) {
            if (labelsLoaded) return;
            SharedPreferences prefs = context.getSharedPreferences("app_labels", Context.MODE_PRIVATE);
            String cachedLocale = prefs.getString("__locale", null);
            String currentLocale = getLocaleKey();
            // Cached labels are only valid for the locale they were saved under
            if (currentLocale.equals(cachedLocale)) {
                Map<String, ?> all = prefs.getAll();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    // Skips the locale entry and any value that is not a String.
                    if (!"__locale".equals(entry.getKey()) && entry.getValue() instanceof String) {
                        labelCache.put(entry.getKey(), (String) entry.getValue());
                    }
                }
            } else {
                // On a mismatch, or when no locale was saved, the whole preference file is cleared
                // so stale labels are never loaded again.
                prefs.edit().clear().apply();
            }
            labelsLoaded = true;
        }
    }

    public final void removeFromPending(String packageName) {
        synchronized (pendingInstalls) {
            // A snapshot copy is made under the list's lock and posted only when at least one
            // entry was removed.
            boolean removed = pendingInstalls.removeIf(new PackageFilter(packageName, (byte) 4));
            if (removed) {
                postValue(new ArrayList(pendingInstalls));
            }
        }
    }

    /** Reloads the whole app list in the background (pull-to-refresh). */
    public final void refresh() {
        taskRunner.execute(new RepositoryTask(this, (byte) 1));
    }

    /**
     * Retries are posted on the main looper with delays of 2 s, 4 s and 6 s. After the third, the
     * counter resets, so a later run of failures starts again at 2 s.
     */
    public final void retryLoad() {
        if (retryCount < 3) {
            retryCount++;
            mainHandler.postDelayed(new RepositoryTask(this, (byte) 0), retryCount * 2000L);
        } else {
            Log.e("AppListLiveData", "Max retry count reached. Giving up on loading app list.");
            retryCount = 0;
        }
    }
}
