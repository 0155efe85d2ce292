/*
 * Runs app restores as a foreground service. Each start command reads a list of restore options
 * and part flags from its intent. It adds an inbox line and a package count to static bookkeeping,
 * posts or updates progress notification 99, and submits a RestoreTask to the shared pool. A
 * "cancel" broadcast registered in onCreate only sets a flag and relabels that notification. The
 * static lists and counts carry over across start commands until onDestroy clears them, and
 * installErrorMessage maps installer failure text to localized strings.
 */
package flar2.appdashboard.backups;

import a1.RestoreTask;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.util.Calendar;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import x4.RestoreOption;

import z.InboxStyle;
import z.NotificationAction;
import z.NotificationBuilder;

/**
 * Restore service built like BackupService, with notification id 99 and channel "RestoreService".
 * The executor is static, so all restore requests share one pool for the life of the process.
 */
public class RestoreService extends Service {
    public int notificationId;
    public static String restoreTitle;
    public ArrayList<RestoreOption> restoreOptions;
    /**
     * Each accepted start command adds its Future here and the same key to futureNames; onDestroy
     * clears both.
     */
    public static final List<Future<?>> futures = new ArrayList<>();
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public NotificationManager notificationManager;
    /**
     * Inbox lines from every accepted request since the last onDestroy, shown in the order they
     * were added.
     */
    public static final List<String> messages = new ArrayList<>();
    public static final Map<Future<?>, String> futureNames = new HashMap<>();
    public static int totalCount;
    /**
     * Passed as the current value of the progress bar; in this class it is only read and reset to
     * 0.
     */
    public static int progressCount;
    public boolean apk, data, ext, obb, downgrade;
    /**
     * Set once by the cancel receiver and never cleared on this instance; a new instance starts at
     * false.
     */
    public boolean cancelled = false;
    public BroadcastReceiver cancelReceiver;
    public NotificationBuilder notificationBuilder;
    public Handler mainHandler;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Matches the action of the cancel PendingIntent built in onStartCommand.
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cancel");
        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancelled = true;
                // Changes the title on the builder and manager that onStartCommand assigned, so
                // the live notification is relabelled rather than rebuilt.
                notificationBuilder.setContentTitle(getString(R.string.stopping));
                // Id 99 replaces the progress notification in place.
                notificationManager.notify(99, notificationBuilder.build());
            }
        };
        registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A START_STICKY restart after the process is killed can deliver a null intent, so the
        // service stops without reading extras.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        }
        // A missing "restoreOptionsData" extra leaves restoreOptions null, which stops the service
        // below.
        restoreOptions = intent.getParcelableArrayListExtra("restoreOptionsData");
        // Every part flag defaults to false when its extra is absent, so a caller must request
        // each part explicitly.
        apk = intent.getBooleanExtra("apk", false);
        ext = intent.getBooleanExtra("ext", false);
        data = intent.getBooleanExtra("data", false);
        obb = intent.getBooleanExtra("obb", false);
        downgrade = intent.getBooleanExtra("downgrade", false);

        restoreTitle = getString(R.string.restore);

        // An empty list still passes this check. It takes the multi-item message with a count of 0
        // and adds nothing to totalCount.
        if (restoreOptions != null) {
            mainHandler = new Handler(Looper.getMainLooper());
            // The cast keeps only the low 32 bits of the millisecond time and can be negative. For
            // example, 4294967397 becomes 101.
            notificationId = (int) Calendar.getInstance().getTimeInMillis();

            // The channel has no sound, vibration off and public lockscreen visibility, so
            // progress updates stay quiet.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("RestoreService", restoreTitle, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setShowBadge(true);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);

            notificationBuilder = new NotificationBuilder(this, restoreTitle);
            notificationBuilder.channelId = "RestoreService";

            notificationBuilder.setContentTitle(getString(R.string.restoring));
            String message;
            // A single restore names the app; larger batches show only the number of items.
            if (restoreOptions.size() == 1) {
                message = restoreOptions.get(0).appName;
                message = getString(R.string.restoring) + " " + message;
            } else {
                message = getString(R.string.restore_notification, restoreOptions.size());
            }
            // Because messages is static, the inbox below also repeats lines from earlier requests
            // that are still listed.
            messages.add(message);

            InboxStyle inboxStyle = new InboxStyle();

            for (int i = 0; i < messages.size(); i++) {
                inboxStyle.addLine(messages.get(i));
            }

            // Accumulates across requests, like BackupService, and is reset in onDestroy.
            totalCount += restoreOptions.size();

            // The fixed request code 99 with FLAG_UPDATE_CURRENT keeps a single cancel
            // PendingIntent across requests.
            Intent cancel = new Intent("cancel");
            cancel.putExtra("notificationId", 99);
            PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 99, cancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            notificationBuilder.actions.add(new NotificationAction(2131230981, getString(R.string.cancel), cancelIntent));
            // For example, a 3-item request arriving while a 2-item request runs makes the bar
            // count out of 5.
            notificationBuilder.setProgress(totalCount, progressCount, false);
            notificationBuilder.setStyle(inboxStyle);
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
            notificationBuilder.notification.icon = 2131231029;
            notificationBuilder.setFlag(16, true);

            // startForeground is called only when notification 99 is not already showing;
            // otherwise that notification is just updated.
            boolean serviceRunning = false;
            // This local shadows the field; both come from the same system service lookup.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification notification : notifications) {
                if (notification.getId() == 99) {
                    serviceRunning = true;
                    break;
                }
            }

            if (serviceRunning) {
                notificationManager.notify(99, notificationBuilder.build());
            } else {
                startForeground(99, notificationBuilder.build());
            }

            // Tasks run on the static pool, so requests from successive start commands can run at
            // the same time.
            Future<?> future = executor.submit(new RestoreTask(this, notificationManager, 8));

            futures.add(future);
            // Keys this request's inbox line by its future so the line can be found again later.
            futureNames.put(future, message);
        } else {
            // Without a restore list, the service leaves the foreground and stops at once.
            stopForeground(true);
            stopSelf();
        }
        // After a kill, the restart arrives with a null intent and ends at the early stop above.
        return START_STICKY;
    }

    /**
     * One result per restored app; kind and reasonCode carry the outcome.
     */
    public static class RestoreEntry {
        public String label;
        public String detail;
        public int reasonCode;
        public int kind;

        public RestoreEntry(String label, String detail, int reasonCode, int kind) {
            this.label = label;
            this.detail = detail;
            this.reasonCode = reasonCode;
            this.kind = kind;
        }
    }

    /**
     * Maps a known installer failure code in the error text to a localized string, checking in the
     * order shown; the first match wins. Unrecognised text is returned unchanged. detailedError
     * must not be null.
     */
    public final String installErrorMessage(Context context, String detailedError) {
        int resId;
        // Matching is by substring, so text naming several codes resolves to the first one checked
        // here.
        if (detailedError.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
            resId = R.string.install_failed_insufficient_storage;
        } else if (detailedError.contains("INSTALL_FAILED_VERSION_DOWNGRADE")) {
            resId = R.string.install_failed_version_downgrade;
        } else if (detailedError.contains("INSTALL_FAILED_NEWER_SDK")) {
            resId = R.string.install_failed_newer_sdk;
        } else if (detailedError.contains("INSTALL_FAILED_OLDER_SDK")) {
            resId = R.string.install_failed_older_sdk;
        } else if (detailedError.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
            resId = R.string.install_failed_update_incompatible;
        } else if (detailedError.contains("INSTALL_FAILED_INVALID_APK")) {
            resId = R.string.install_failed_invalid_apk;
        } else if (detailedError.contains("INSTALL_FAILED_ABORTED")) {
            resId = R.string.install_cancelled;
        } else {
            return detailedError;
        }
        return context.getString(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static bookkeeping. The shared executor is not shut down and stays in use by
        // later instances.
        messages.clear();
        futureNames.clear();
        futures.clear();
        totalCount = 0;
        progressCount = 0;
        // Pairs with the registration in onCreate.
        unregisterReceiver(cancelReceiver);
    }
}
