package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.preference.PreferenceManager;

/**
 * The app's preferences (the default shared preferences, which the settings screen writes), set up
 * once per process by init before anything reads them; and app icons by package name, served from
 * the memory cache (AppUtilityHelper.cache) and loaded from the package manager on a miss.
 */
public final class ArrayUtil {
    public static volatile ArrayUtil instance;
    /** Dominant icon colors by package name (ColorUtils2.extractColors), for icons of apps not installed. */
    public static final java.util.concurrent.ConcurrentHashMap<String, Integer> colorCache = new java.util.concurrent.ConcurrentHashMap<>();

    public final Context context;
    public final SharedPreferences preferences;

    private ArrayUtil(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Opens the preferences that FeatureFlags reads and writes (AppPrefs.preferences). */
    public static synchronized void init(Context context) {
        if (instance == null) {
            ArrayUtil created = new ArrayUtil(context.getApplicationContext());
            AppPrefs.preferences = created.preferences;
            instance = created;
        }
    }

    /** The package's icon: cached when possible, else loaded (and cached when installed). */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable cached = AppUtilityHelper.getCachedDrawable(packageName);
        if (cached != null) {
            return cached;
        }
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            AppUtilityHelper.cacheDrawable(packageName, icon);
            return icon;
        } catch (Exception e) {
            return FeatureFlags.getEmptyAppIcon(context);
        }
    }

    public static Drawable loadAppIcon(Context context, String packageName) {
        return getAppIcon(context, packageName);
    }

    public static Drawable loadIcon(Context context, String packageName) {
        return getAppIcon(context, packageName);
    }

    public static Drawable resolve(Context context, String packageName) {
        return getAppIcon(context, packageName);
    }

    /**
     * A package was shared to the app: its store data is fetched now, in the background, rather
     * than waiting for the daily refresh.
     */
    public static void openSharedText(Context context, String sharedText) {
        fetchStoreDataNow(context);
    }

    /** A wishlist search was saved: its store data is fetched now, in the background. */
    public static void saveSearch(Context context, String query) {
        fetchStoreDataNow(context);
    }

    /** A wishlisted package was checked for missing store data (AppListSyncTask): the queued fetch runs now. */
    public static void syncPackage(Context context, String packageName) {
        fetchStoreDataNow(context);
    }

    private static void fetchStoreDataNow(Context context) {
        androidx.work.OneTimeWorkRequest request =
                new androidx.work.OneTimeWorkRequest.Builder(flar2.appdashboard.playData.PlayDataRefreshWorker.class).build();
        androidx.work.WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniqueWork("playdata_fetch", androidx.work.ExistingWorkPolicy.REPLACE, request);
    }

    /** Removes the notification posted for the package (tagged with its name), if any. */
    /**
     * A package seen for the first time (AppInfoRepository.updateAppEntry): with "Back up all apps"
     * ("pba") on, it joins the auto-backup list ("abl") so it is backed up like the others.
     */
    public static void handleNewPackage(Context context, String packageName) {
        if (FeatureFlags.getBoolean("pba")) {
            AutoBackupList packages = AutoBackupList.getInstance();
            synchronized (packages) {
                if (!packages.contains(packageName)) {
                    packages.backupPackage(packageName);
                }
            }
        }
    }

    public static void clearNotification(Context context, String packageName) {
        if (packageName != null) {
            androidx.core.app.NotificationManagerCompat.from(context).cancel(packageName, 0);
        }
    }
}
