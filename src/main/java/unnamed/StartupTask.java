/*
 * Performs one piece of application startup work on whichever thread runs it. The piece is picked
 * by a byte given at construction, together with the MainApp it acts on. Most steps catch their
 * own exceptions and print or ignore them, so a failure there ends only that step.
 */
package unnamed;

import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;

import androidx.core.content.res.ResourcesCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.playData.PlayDataRefreshWorker;
import flar2.appdashboard.tags.TagDatabase;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one startup job chosen by kind: 0 registers storage listeners, 1 handles the package
 * sequence and scheduling, 2 loads a font, 5 fills the icon memory cache with the installed apps'
 * icons, and any other value adds the tag observer.
 */
public final class StartupTask implements Runnable{
    public final byte kind;
    public final MainApp app;

    public StartupTask(MainApp application, byte arg) {
        this.kind = arg;
        this.app = application;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        MainApp app = this.app;
        switch (kind) {
            case 0: {
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.MEDIA_MOUNTED");
                    filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
                    filter.addAction("android.intent.action.MEDIA_EJECT");
                    filter.addAction("android.intent.action.MEDIA_REMOVED");
                    filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
                    // The media broadcasts carry file: URIs, and a filter with no data scheme
                    // would not match intents that have data.
                    filter.addDataScheme("file");
                    app.registerReceiver(new EventReceiver((byte) 4), filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // registerStorageVolumeCallback exists only from API 30; the callback runs on the
                // app's main executor.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        app.getSystemService(StorageManager.class)
                                .registerStorageVolumeCallback(app.getMainExecutor(), new EventReceiver.VolumeCallback(app));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 1: {
                try {
                    // the stored sequence number is no longer valid, so store the current one
                    if (app.getPackageManager().getChangedPackages(FeatureFlags.getInt("seq")) == null) {
                        // Sequence number 0 asks for every change since boot, and the sequence
                        // number of that result is the current one.
                        ChangedPackages changedPackages = app.getPackageManager().getChangedPackages(0);
                        if (changedPackages != null) {
                            FeatureFlags.putInt(changedPackages.getSequenceNumber(), "seq");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the sequence step failed, because that step's exceptions are
                // caught above.
                MainApp.scheduleDashWorker(app.getApplicationContext());
                if (FeatureFlags.getBoolean("dpd")) {
                    // A 24-hour periodic run of PlayDataRefreshWorker, enqueued only when the dpd
                    // flag is set.
                    PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PlayDataRefreshWorker.class, 24L, TimeUnit.HOURS).build();
                    WorkManager scheduler = WorkManager.getInstance(app);
                    // KEEP leaves any existing work named playdata_refresh untouched, so repeated
                    // startups do not restart its period.
                    scheduler.enqueueUniquePeriodicWork("playdata_refresh", ExistingPeriodicWorkPolicy.KEEP, request);
                }
                // When pbl is FOLDER but the app holds no persisted URI permissions, the pbdsfs
                // entry is dropped.
                if ("FOLDER".equals(FeatureFlags.getString("pbl")) && app.getContentResolver().getPersistedUriPermissions().isEmpty()) {
                    FeatureFlags.remove("pbdsfs");
                }
                return;
            }
            case 2: {
                try {
                    // Any failure is ignored and leaves cachedTypeface as it was.
                    app.cachedTypeface = ResourcesCompat.getFont(app.getApplicationContext(), R.font.roboto_medium);
                } catch (Exception e) {
                }
                return;
            }
            case 5: {
                // The icon cache starts warm: every installed app's icon is loaded into it once.
                try {
                    // The try wraps the whole loop, so an exception for one package skips every
                    // package after it.
                    for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
                        ArrayUtil.getAppIcon(app, info.packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                try {
                    TagDatabase database = TagDatabase.getInstance(app.getApplicationContext());
                    // The handler is bound to the main looper, so the posted task runs on the main
                    // thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The same flag object goes to both the task and the observer, and it is the
                    // state the two share.
                    AtomicBoolean pending = new AtomicBoolean(false);
                    MainAppTask task = new MainAppTask(app, pending, (byte) 0);
                    // Changes to tag data or its crossRefs post the task once per burst (TagDataObserver).
                    database.getInvalidationTracker().addObserver(new TagDataObserver(new String[]{"crossRefs"}, pending, handler, task));
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
