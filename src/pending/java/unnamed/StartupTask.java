package unnamed;

import android.content.IntentFilter;
import android.content.pm.ChangedPackages;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.playData.PlayDataRefreshWorker;
import flar2.appdashboard.tags.TagDatabase;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one startup job chosen by kind: 0 registers storage listeners, 1 handles the package
 * sequence and scheduling, 2 loads a font, and any other value adds the tag observer.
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
                MainAppCompanion companion = MainApp.companion;
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.MEDIA_MOUNTED");
                    filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
                    filter.addAction("android.intent.action.MEDIA_EJECT");
                    filter.addAction("android.intent.action.MEDIA_REMOVED");
                    filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
                    // Media broadcasts carry a file: URI, and a filter without a matching data
                    // scheme would match none of them.
                    filter.addDataScheme("file");
                    app.registerReceiver(new EventReceiver((byte) 4), filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // registerStorageVolumeCallback exists only from API 30, so older devices rely on
                // the broadcast receiver alone.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        app.getSystemService(StorageManager.class)
                                .registerStorageVolumeCallback(app.getMainExecutor(), new StorageCallback());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 1: {
                MainAppCompanion companion = MainApp.companion;
                try {
                    // the stored sequence number is no longer valid, so store the current one
                    if (app.getPackageManager().getChangedPackages(Prefs.getInt("seq")) == null) {
                        // Sequence number 0 asks for every change since boot, which yields the
                        // current sequence number to store.
                        ChangedPackages changedPackages = app.getPackageManager().getChangedPackages(0);
                        if (changedPackages != null) {
                            Prefs.putInt(changedPackages.getSequenceNumber(), "seq");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MainApp.setup(app.getApplicationContext());
                // The 24-hour refresh is enqueued under the name "playdata_refresh", and only when
                // the "dpd" preference is set.
                if (Prefs.getBoolean("dpd")) {
                    PeriodicRequest request = (PeriodicRequest) new PeriodicRequestBuilder(PlayDataRefreshWorker.class, 24L, TimeUnit.HOURS).build();
                    WorkScheduler scheduler = WorkScheduler.getInstance(app);
                    scheduler.enqueueUnique("playdata_refresh", request);
                }
                // If the "FOLDER" option is stored but no persisted URI permission remains,
                // "pbdsfs" is reset.
                if ("FOLDER".equals(Prefs.getString("pbl")) && app.getContentResolver().getPersistedUriPermissions().isEmpty()) {
                    Prefs.reset("pbdsfs");
                }
                return;
            }
            case 2: {
                MainAppCompanion companion = MainApp.companion;
                try {
                    // A failed font load is ignored, so mediumTypeface keeps whatever value it
                    // had.
                    app.mediumTypeface = FontLoader.load(app.getApplicationContext(), R.font.roboto_medium);
                } catch (Exception e) {
                }
                return;
            }
            default: {
                MainAppCompanion companion = MainApp.companion;
                try {
                    BaseDatabase database = TagDatabase.getDatabase(app.getApplicationContext());
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The pending flag starts false and is shared by the observer and the task it
                    // is given.
                    AtomicBoolean pending = new AtomicBoolean(false);
                    MainAppTask task = new MainAppTask(app, pending, (byte) 0);
                    ChangeTracker tracker = database.getChangeTracker();
                    // The tracker task runs only when addObserver returns true.
                    if (tracker.addObserver(new TableObserver(new String[]{"crossRefs"}, pending, handler, task))) {
                        BlockingRunner.run(new TrackerTask(tracker, null, (byte) 0));
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
