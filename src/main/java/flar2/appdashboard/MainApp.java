/*
 * The application class. Its static block runs once, when the class loads. It builds the shared
 * executors and fixes the main shell configuration, which it refuses to do if a shell is already
 * created or being created. attachBaseContext stores the base context before onCreate runs.
 * onCreate then builds appComponent, starts several StartupTask kinds on the pool, sizes the
 * memory cache, and writes default values into FeatureFlags only for keys that are absent, so
 * choices the user saved survive restarts. scheduleDashWorker registers AppDashWorker as a unique
 * daily job.
 */
package flar2.appdashboard;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.github.mikephil.charting.utils.Utils;

import flar2.appdashboard.utils.Tools;

import java.time.DayOfWeek;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;
import unnamed.AppInfoRepository;
import unnamed.AppUtilityHelper;
import unnamed.ArrayUtil;
import unnamed.ClosableThreadPool;
import unnamed.EarlyInit;
import unnamed.FeatureFlags;
import unnamed.FormBuilder;
import unnamed.LabelCacheReset;
import unnamed.MemoryCache;
import unnamed.ShellConfig;
import unnamed.ShellExecutors;
import unnamed.StartupTask;

public class MainApp extends Application {

    public static final ClosableThreadPool threadPool;
    public static final ExecutorService singleThreadExecutor;
    /** The app's shared pool (the same as threadPool), as most callers name it. */
    public static final ExecutorService executor;
    /**
     * Null until onCreate assigns it; PaywallActivity reads appComponent.holder, so it depends on
     * this being set first.
     */
    public FormBuilder appComponent;
    /**
     * volatile makes a Typeface written on one thread visible to readers on other threads without
     * locking.
     */
    public volatile Typeface cachedTypeface;

    static {
        int cores = Runtime.getRuntime().availableProcessors();
        // Pool sizes grow with the core count but never drop below 4 core and 8 maximum threads: 4
        // cores gives 4 and 8, and 8 cores gives 8 and 16.
        int corePoolSize = Math.max(4, cores);
        int maximumPoolSize = Math.max(8, cores * 2);

        threadPool = new ClosableThreadPool(
                corePoolSize,
                maximumPoolSize,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );

        // Starting the core threads now saves the first startup tasks the cost of creating
        // threads.
        threadPool.prestartAllCoreThreads();
        executor = threadPool;
        // This executor runs tasks one at a time, in the order they are submitted.
        singleThreadExecutor = Executors.newSingleThreadExecutor();

        ShellConfig mainShellConfig = new ShellConfig();
        mainShellConfig.flags = 2;
        mainShellConfig.timeout = 10;

        ExecutorService shellExecutor = ShellExecutors.executor;
        // The main shell configuration may only be set before the shell exists
        synchronized (ShellConfig.class) {
            if (ShellConfig.initializing || ShellConfig.getCachedShell() != null) {
                throw new IllegalStateException("The main shell was already created");
            }
            ShellConfig.main = mainShellConfig;
        }
        AppContextHolder.setPackageName("flar2.appdashboard");

    }

    /**
     * Calling this on every launch is harmless: the KEEP policy below keeps an existing
     * APPDASH_WORKER schedule and does not restart its one-day period.
     */
    public static void scheduleDashWorker(Context context) {
        Set contentUriTriggers = new LinkedHashSet(new LinkedHashSet());
        // In WorkManager's constructor order: no network needed, no charging, device idle
        // required, battery not low required, storage not required. The -1 delays and the empty
        // URI set mean no content-URI triggers.
        Constraints constraints = new Constraints(
                NetworkType.NOT_REQUIRED,
                false,
                true,
                true,
                false,
                -1L,
                -1L,
                contentUriTriggers);

        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(
                AppDashWorker.class,
                1L,
                TimeUnit.DAYS
        );
        builder.setConstraints(constraints);

        PeriodicWorkRequest workRequest = builder.build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("APPDASH_WORKER", ExistingPeriodicWorkPolicy.KEEP, workRequest);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A base that is itself an Application is wrapped in a new ContextWrapper, and any other
        // context is stored as it is. This runs before onCreate, so code there can already read
        // AppContextHolder.context.
        AppContextHolder.context = base instanceof Application ? new ContextWrapper(base) : base;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        appComponent = new FormBuilder(this);
        try {
            // A failure here is only printed, and startup goes on.
            EarlyInit.run();
        } catch (Exception e) {
            e.printStackTrace();
        }

        threadPool.execute(new StartupTask(this, (byte) 0));

        int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemoryKb / 8;
        // cacheSize is one eighth of the maximum heap in kilobytes: a 256 MB heap gives 262,144 KB
        // and a cache of 32,768.
        AppUtilityHelper.cache = new MemoryCache((byte) 0, cacheSize);

        ArrayUtil.init(this);
        // The second init only runs if the first one left instance null.
        if (ArrayUtil.instance == null) {
            ArrayUtil.init(this);
        }
        threadPool.submit(new StartupTask(this, (byte) 5));

        Spannable.Factory spannableFactory = Tools.spannableFactory;

        // Stored once only: the global device name is used when it exists, and Build.MODEL when it
        // is missing, empty or unreadable. Later changes to the device name are not picked up.
        if (!FeatureFlags.contains("pbdn")) {
            String deviceName = null;
            try {
                deviceName = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);
            } catch (Exception e) {
            }
            if (deviceName == null || deviceName.isEmpty())
                deviceName = Build.MODEL;
            FeatureFlags.putString("pbdn", deviceName);
        }

        Utils.init(this);

        // Night mode: 1 = off, 2 = on, -1 = follow system
        if (FeatureFlags.contains("pt") && FeatureFlags.getString("pt") != null) {
            // The saved value is compared with localized strings, so a value saved under another
            // locale matches neither, falls to the else branch and is reset to follow the system.
            if (FeatureFlags.getString("pt").equals(getString(R.string.light))) {
                AppCompatDelegate.setDefaultNightMode(1);
            } else if (FeatureFlags.getString("pt").equals(getString(R.string.dark))) {
                AppCompatDelegate.setDefaultNightMode(2);
            } else {
                AppCompatDelegate.setDefaultNightMode(-1);
                FeatureFlags.putString("pt", getString(R.string.follow_system));
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(-1);
            FeatureFlags.putString("pt", getString(R.string.follow_system));
        }

        if (FeatureFlags.getString("piq") == null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            FeatureFlags.putString("piq", "64");
        }

        // Defaults are written only when a key is missing, so a false the user saved stays false.
        if (!FeatureFlags.contains("pals"))
            FeatureFlags.putBoolean("pals", true);
        if (!FeatureFlags.contains("pssla"))
            FeatureFlags.putBoolean("pssla", true);

        if (!FeatureFlags.contains("pbabd")) {
            // By default all seven days are chosen; a HashSet keeps no order.
            Set<String> daySet = new HashSet<>();
            daySet.add(DayOfWeek.SUNDAY.toString());
            daySet.add(DayOfWeek.MONDAY.toString());
            daySet.add(DayOfWeek.TUESDAY.toString());
            daySet.add(DayOfWeek.WEDNESDAY.toString());
            daySet.add(DayOfWeek.THURSDAY.toString());
            daySet.add(DayOfWeek.FRIDAY.toString());
            daySet.add(DayOfWeek.SATURDAY.toString());
            FeatureFlags.putStringSet("pbabd", daySet);
        }

        if (!FeatureFlags.contains("pbabt")) {
            Calendar calendar = Calendar.getInstance();
            // Only hour and minute are set, so seconds and milliseconds stay at the current time:
            // started at 14:27:45.123, this stores today 03:00:45.123, a time already past.
            calendar.set(Calendar.HOUR_OF_DAY, 3);
            calendar.set(Calendar.MINUTE, 0);
            FeatureFlags.putLong("pbabt", calendar.getTimeInMillis());
        }

        if (!FeatureFlags.contains("ptfl")) {
            FeatureFlags.putStringSet("ptfl", new HashSet<>());
        }

        AppInfoRepository appInfoRepository = AppInfoRepository.getInstance(this);

        final LabelCacheReset labelCacheReset = new LabelCacheReset(appInfoRepository);
        // The observer is attached to the process-wide lifecycle, so it gets foreground and
        // background changes for the whole app, not one screen.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(labelCacheReset);

        threadPool.execute(new StartupTask(this, (byte) 1));
        threadPool.execute(new StartupTask(this, (byte) 2));
        threadPool.execute(new StartupTask(this, (byte) 3));

        try {
            // Any exception from reading or writing this key is ignored.
            if (FeatureFlags.getInt("av") != 319) {
                FeatureFlags.putInt(319, "av");
            }
        } catch (Exception e) {
        }
        if (!FeatureFlags.contains("pbl")) {
            FeatureFlags.putString("pbl", "EMPTY");
        }
    }

}
