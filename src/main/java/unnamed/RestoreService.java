/*
 * Runs app restores as a foreground service, driven by the AppInfo2 list and boolean option extras
 * in the start intent. onStartCommand reads the options, posts the shared progress notification
 * under id 99 and hands control to the subclass through startNextRestore. The subclass calls the
 * install and restore helpers, which append one RequestKey per outcome to a list it owns, then
 * passes that list to showResultNotification. That method posts the summary, broadcasts the result
 * locally and decrements remainingCount, stopping the service at zero. The cancelled and stopped
 * flags are shared with the cancel receiver, the timeout callbacks and onDestroy.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RestoreService extends Service {
    // Cancellation flag
    public volatile boolean cancelled;

    /**
     * Apps to restore, taken from the "restoreOptionsData" extra; null means nothing to do and the
     * service stops at once.
     */
    public ArrayList<AppInfo2> restoreOptions;
    /**
     * A single-thread executor, so any tasks submitted to it run one at a time in submission
     * order.
     */
    public ExecutorService executor;
    public NotificationManager notificationManager;
    public Handler handler;
    /**
     * Derived from the clock in onStartCommand; showResultNotification takes its own
     * notificationId parameter, which hides this field inside that method.
     */
    public int notificationId;

    // Restore option flags
    public boolean restoreApk, restoreData, restoreExt, restoreObb, allowDowngrade;
    public String restoreTitle;
    public String progressText;

    // Broadcast receiver
    public CancelReceiver cancelReceiver;

    // Single notification tracking
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Maximum of the progress bar; onStartCommand adds to it rather than assigning, so a second
     * start while running extends the bar.
     */
    public int totalRestores;
    public final AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * Once true, showResultNotification stops refreshing the progress notification, so a finished
     * or destroyed service does not repost it.
     */
    public volatile boolean stopped;
    /**
     * Lines shown in the progress notification's inbox style; an entry is added per start command
     * and removed as results arrive.
     */
    public final ArrayList<CharSequence> pendingMessages = new ArrayList<>();
    /**
     * Decremented once per showResultNotification call; when it reaches zero or below the service
     * stops itself.
     */
    public final AtomicInteger remainingCount = new AtomicInteger(0);
    /**
     * Raw list attached to the result activity intent only when the "pr" and "active" feature
     * flags are both off.
     */
    public final ArrayList downloadUrls = new ArrayList<>();

    public RestoreService() {
    }

    /**
     * Returning null makes the service start-only; clients cannot bind to it.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Created here, before any start command, so the executor exists by the time
        // startNextRestore runs.
        executor = Executors.newSingleThreadExecutor();

        // register CancelReceiver
        IntentFilter inf = new IntentFilter();
        inf.addAction("flar2.appdashboard.CANCEL_RESTORE");

        // The receiver gets this service so a cancel broadcast can reach its flags.
        cancelReceiver = new CancelReceiver(this, (byte) 6, false);
        // The RECEIVER_NOT_EXPORTED constant exists only from API 33, so older versions use the
        // flagless overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cancelReceiver, inf, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, inf);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Set first so a result arriving during teardown returns before reposting notification 99.
        stopped = true;
        // Failures in shutdown or cancel are swallowed so unregisterReceiver below still runs.
        try {
            if (executor != null && !executor.isShutdown()) {
                executor.shutdownNow();
            }
        } catch (Exception e) {
        }
        try {
            if (notificationManager != null) {
                notificationManager.cancel(99);
            }
        } catch (Exception e) {
        }
        unregisterReceiver(cancelReceiver);
    }

    /**
     * The newer two-argument timeout callback forwards to the single-argument one, so both paths
     * stop the service the same way.
     */
    @Override
    public final void onTimeout(int startId, int fgsType) {
        onTimeout(startId);
    }

    @Override
    public final void onTimeout(int startId) {
        // Set before shutdownNow so running work that checks the flag sees a cancellation, not a
        // normal finish.
        cancelled = true;
        try {
            executor.shutdownNow();
        } catch (Exception e) {
        }
        stopped = true;
        // Passing true also removes notification 99.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // set up the notification and start foreground.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "RestoreService";
        CharSequence channelName = getString(R.string.restore);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder tempBuilder = new NotificationCompat.Builder(this, channelId);
        tempBuilder.setSmallIcon(R.drawable.ic_stat_backup);
        // Start foreground immediately
        startForeground(99, tempBuilder.build());

        // extract restore options
        try {
            // A null intent throws here and leaves restoreOptions unchanged; on a first start that
            // is null, so the else branch stops the service.
            restoreOptions = intent.getParcelableArrayListExtra("restoreOptionsData");
            restoreApk = intent.getBooleanExtra("apk", false);
            restoreExt = intent.getBooleanExtra("ext", false);
            restoreData = intent.getBooleanExtra("data", false);
            restoreObb = intent.getBooleanExtra("obb", false);
            allowDowngrade = intent.getBooleanExtra("downgrade", false);
        } catch (NullPointerException e) { /* ignore */ }

        restoreTitle = getApplicationContext().getString(R.string.restore);

        if (restoreOptions != null) {

            handler = new Handler(Looper.getMainLooper());
            // Drops the first six digits of the millisecond clock. For a 13-digit value this keeps
            // the last seven digits, at most 9,999,999, which always fits in an int.
            notificationId = Integer.parseInt((Calendar.getInstance().getTimeInMillis() + "").substring(6));
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Reuses the "RestoreService" channel id, so this call updates the channel created
            // above rather than adding a second one.
            notificationChannel = new NotificationChannel(channelId, restoreTitle, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);

            // The builder is constructed with restoreTitle as its channel, and setChannelId then
            // switches it to "RestoreService".
            notificationBuilder = new NotificationCompat.Builder(this, restoreTitle);
            notificationBuilder.setChannelId(channelId);
            notificationBuilder.setContentTitle(getString(R.string.restoring));

            String notificationText;
            // With one app the text is "Restoring <label>"; with, say, three it is
            // restore_notification formatted with 3.
            notificationText = restoreOptions.size() == 1 ? (getString(R.string.restoring) + " " + restoreOptions.get(0).label) : getString(R.string.restore_notification, restoreOptions.size());
            progressText = notificationText;
            pendingMessages.add(notificationText);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (CharSequence line : pendingMessages) {
                if (line != null) inboxStyle.addLine(line);
            }

            totalRestores += restoreOptions.size();
            Intent cancelIntent = new Intent("flar2.appdashboard.CANCEL_RESTORE");
            // The cancel broadcast names notification 99 and is limited by setPackage to this
            // app's package, matching the receiver's action.
            cancelIntent.putExtra("notificationId", 99);
            cancelIntent.setPackage("flar2.appdashboard");
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 99, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.addAction(R.drawable.ic_cancel, getString(android.R.string.cancel), cancelPendingIntent);
            notificationBuilder.setProgress(totalRestores, completedCount.get(), false);
            notificationBuilder.setStyle(inboxStyle);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setSilent(true);
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_restore);
            // When notification 99 is already active it is replaced in place with notify;
            // otherwise startForeground posts it as the foreground notification.
            boolean existing = false;
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification statusBarNotification : activeNotifications) {
                if (statusBarNotification.getId() == 99) {
                    notificationManager.notify(99, notificationBuilder.build());
                    existing = true;
                    break;
                }
            }
            if (!existing) {
                startForeground(99, notificationBuilder.build());
            }

            // Runs on the main thread inside onStartCommand; the subclass decides how the restores
            // proceed from here.
            startNextRestore();
        } else {
            stopped = true;
            stopForeground(true);
            stopSelf();
        }

        // With START_NOT_STICKY the system does not recreate the service after killing it, so a
        // restore in progress is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Subclass hook that starts the restore work after the options and notification are ready.
     */
    public abstract void startNextRestore();

    /**
     * Summarises one app's results: flags 0 counts as a success, while 1 and 2 mark an install
     * error and post a NotificationMessage on the EventBus. For code 1 that message has the type
     * label appended to the name; for code 2 it holds the name alone. successLabel keeps the last
     * success's name and type label.
     */
    public final void showResultNotification(ArrayList<RequestKey> extraKeys,
                                int notificationId,
                                int restoredCount,
                                String appLabel) {
        boolean installError = false;
        String successLabel = null;

        int successCount = 0;
        for (RequestKey key : extraKeys) {
            switch (key.flags) {
                case 0:
                    successCount++;
                    successLabel = key.name + " " + getString(key.owner.labelRes);
                    break;
                case 1:
                    installError = true;
                    NotificationMessage notificationMessage =
                            new NotificationMessage(key.name + " " + getString(key.owner.labelRes), key.value);
                    EventBus.getInstance().post(notificationMessage);
                    break;
                case 2:
                    installError = true;
                    notificationMessage = new NotificationMessage(key.name, key.value);
                    EventBus.getInstance().post(notificationMessage);
                    break;
            }
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("RestoreServiceResult", restoreTitle, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(true);
        notificationChannel.setSound(null, null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, restoreTitle);
        notificationBuilder.setChannelId("RestoreServiceResult");

        // Title priority is cancelled, then any error, then download wording when flag "pr" is
        // off, else restore wording. Example: two successes with restoredCount 2 give the success
        // message formatted with 2; exactly one success shows successLabel instead.
        if (cancelled) {
            notificationBuilder.setContentTitle(getString(R.string.restore_canceled));
        } else if (installError) {
            notificationBuilder.setContentTitle(getString(R.string.some_restores_failed));
            notificationBuilder.setContentText(getString(R.string.tap_to_open));
        } else if (!FeatureFlags.isEnabled("pr")) {
            notificationBuilder.setContentTitle(getString(R.string.download_complete));
            if (successCount == 1) {
                notificationBuilder.setContentText(successLabel);
            } else {
                notificationBuilder.setContentText(getString(R.string.download_success_message, restoredCount));
            }
        } else {
            notificationBuilder.setContentTitle(getString(R.string.restore_complete));
            if (successCount == 1) {
                notificationBuilder.setContentText(successLabel);
            } else {
                notificationBuilder.setContentText(getString(R.string.restore_success_message, restoredCount));
            }
        }
        Intent resultIntent = new Intent(this, MainActivity.class);
        // With both flags off, this replaces any content text chosen above and attaches
        // downloadUrls to the activity intent.
        if (!FeatureFlags.isEnabled("pr") && !FeatureFlags.isEnabled("active")) {
            notificationBuilder.setContentText(getString(R.string.restore_finish_msg));
            resultIntent.putExtra("download_url_list", downloadUrls);
        }
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pIntent);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_restore);
        // Failures are posted under their own notification id
        if (installError) {
            notificationManager.notify(96, notificationBuilder.build());
        } else {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        // The broadcast carries success and message only when not cancelled and at least one step
        // succeeded; otherwise it sends just the notification id.
        if (!cancelled && successCount > 0) {
            String message = getString(R.string.restore_complete);

            Intent resultReceiverIntent = new Intent("flar2.appdashboard.restoreservice.restore_result_receiver");
            resultReceiverIntent.putExtra("success", true);
            resultReceiverIntent.putExtra("notification", notificationId);
            resultReceiverIntent.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultReceiverIntent);
        } else {
            Intent resultReceiverIntent = new Intent("flar2.appdashboard.restoreservice.restore_result_receiver");
            resultReceiverIntent.putExtra("notification", notificationId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultReceiverIntent);
        }

        // Counting down the remaining results decides whether this was the last one.
        int remaining = remainingCount.decrementAndGet();

        if (remaining <= 0) {
            stopped = true;
            stopForeground(true);
            stopSelf();
        } else {
            // Uses the field builder via this., since the local builder above hides it, and edits
            // the shared progress notification 99.
            if (stopped) return;
            if (cancelled) {
                this.notificationBuilder.setContentTitle(getString(R.string.stopping));
            } else {
                this.notificationBuilder.setContentTitle(getString(R.string.restoring));
            }

            // Removes the pending lines that a QueryFilter built from appLabel matches, so the
            // inbox keeps only lines still in progress.
            pendingMessages.removeIf(new QueryFilter(appLabel, (byte) 16));

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (int i = 0; i < pendingMessages.size(); i++) {
                CharSequence text = pendingMessages.get(i);
                if (text != null) {
                    inboxStyle.addLine(text);
                }
            }

            this.notificationBuilder.setProgress(totalRestores, completedCount.get(), false);
            this.notificationBuilder.setStyle(inboxStyle);
            this.notificationBuilder.setOngoing(false);
            this.notificationBuilder.setSmallIcon(R.drawable.ic_stat_restore);
            notificationManager.notify(99, this.notificationBuilder.build());
        }
    }

    /**
     * Each normal return appends exactly one RequestKey with flag 0 or 1. With downgrade allowed
     * on API 28 or lower the package is reinstalled by name; otherwise the APK is installed from
     * the Uri.
     */
    public final void installApk(AppInfo2 info, Uri downloadUrl, ArrayList<RequestKey> extraKeys) {
        String app = info.label;
        BackupType restoreType = BackupType.APK;
        String message;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && allowDowngrade) {
                try {
                    message = ApkInstaller.reinstallPackage(this, downloadUrl, info.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    message = getInstallErrorMessage(this, getString(R.string.failed));
                    extraKeys.add(new RequestKey(app, message, restoreType, 1));
                    return;
                }
            } else {
                message = ApkInstaller.installFromUri(this, downloadUrl);
            }

            // Only the exact string "Success" counts as success; any other installer text is
            // turned into a readable message.
            if (message.equals("Success")) {
                message = getString(R.string.success);
                extraKeys.add(new RequestKey(app, message, restoreType, 0));
            } else {
                message = getInstallErrorMessage(this, message);
                extraKeys.add(new RequestKey(app, message, restoreType, 1));
            }

        } catch (IOException e) {
            e.printStackTrace();
            message = getString(R.string.unknown_error);
            extraKeys.add(new RequestKey(app, message, restoreType, 1));
        }
    }

    /**
     * Matches known installer error codes by substring in a fixed order, and the first match wins;
     * unmatched text is returned unchanged. Example: "Failure [INSTALL_FAILED_VERSION_DOWNGRADE]"
     * yields the version-downgrade string.
     */
    public static String getInstallErrorMessage(RestoreService s, String message) {
        if (message.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
            return s.getString(R.string.install_failed_insufficient_storage);
        } else if (message.contains("INSTALL_FAILED_VERSION_DOWNGRADE")) {
            return s.getString(R.string.install_failed_version_downgrade);
        } else if (message.contains("INSTALL_FAILED_NEWER_SDK")) {
            return s.getString(R.string.install_failed_newer_sdk);
        } else if (message.contains("INSTALL_FAILED_OLDER_SDK")) {
            return s.getString(R.string.install_failed_older_sdk);
        } else if (message.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
            return s.getString(R.string.install_failed_update_incompatible);
        } else if (message.contains("INSTALL_FAILED_INVALID_APK")) {
            return s.getString(R.string.install_failed_invalid_apk);
        } else if (message.contains("INSTALL_FAILED_ABORTED")) {
            return s.getString(R.string.install_cancelled);
        }

        return message;
    }

    public final void restoreData(AppInfo2 info, Uri uri, ArrayList<RequestKey> extraKeys) {
        String app = info.label;
        BackupType restoreType = BackupType.DATA;
        try {
            // MATCH_UNINSTALLED_PACKAGES lets the lookup also find packages that are uninstalled
            // but whose data was kept. A missing package throws into the catch and is reported as
            // unknown_error.
            ApplicationInfo packageInfo = getPackageManager().getApplicationInfo(info.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            InputStream inputStream = getContentResolver().openInputStream(uri);

            // The archive is extracted into the target app's credential-protected data directory;
            // a false result is reported as a failure.
            if (NetworkUtils.extractArchive(
                    this,
                    packageInfo.dataDir,
                    inputStream,
                    packageInfo.packageName,
                    true)) {
                extraKeys.add(new RequestKey(app, getString(R.string.success), restoreType, 0));
            } else {
                String message = getString(R.string.unknown_error);
                extraKeys.add(new RequestKey(app, message, restoreType, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = getString(R.string.unknown_error);
            extraKeys.add(new RequestKey(app, message, restoreType, 1));
        }
    }

    public final void restoreExternal(AppInfo2 info, Uri uri, ArrayList<RequestKey> extraKeys) {
        String app = info.label;
        String pack = info.packageName;
        BackupType restoreType = BackupType.EXT;
        try {
            // Two parents up from this app's external files directory is the shared app-data root.
            // For example, .../Android/data/<own package>/files becomes .../Android/data/<pack>. A
            // null directory throws and is caught as unknown_error.
            File accessExtDir = this.getExternalFilesDir(null);
            String extPath =
                    accessExtDir.getParentFile().getParentFile().getAbsolutePath() + "/" + pack;
            InputStream inputStream = getContentResolver().openInputStream(uri);

            if (NetworkUtils.extractArchive(
                    this,
                    extPath,
                    inputStream,
                    pack,
                    true)) {
                extraKeys.add(new RequestKey(app, getString(R.string.success), restoreType, 0));
            } else {
                String message = getString(R.string.unknown_error);
                extraKeys.add(new RequestKey(app, message, restoreType, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = getString(R.string.unknown_error);
            extraKeys.add(new RequestKey(app, message, restoreType, 1));
        }
    }

    public final void restoreObb(AppInfo2 info, Uri uri, ArrayList<RequestKey> extraKeys) {
        String app = info.label;
        String pack = info.packageName;
        BackupType restoreType = BackupType.OBB;
        try {
            File accessObbDir = this.getObbDir();
            // One parent up from this app's OBB directory is the OBB root. For example,
            // .../Android/obb/<own package> becomes .../Android/obb/<pack>. This helper passes
            // false as extractArchive's last argument, unlike the other restore helpers.
            String obbPath = accessObbDir.getParentFile().getAbsolutePath() + "/" + pack;
            InputStream inputStream = getContentResolver().openInputStream(uri);

            if (NetworkUtils.extractArchive(
                    this,
                    obbPath,
                    inputStream,
                    pack,
                    false)) {
                extraKeys.add(new RequestKey(app, getString(R.string.success), restoreType, 0));
            } else {
                String message = getString(R.string.unknown_error);
                extraKeys.add(new RequestKey(app, message, restoreType, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = getString(R.string.unknown_error);
            extraKeys.add(new RequestKey(app, message, restoreType, 1));
        }
    }

    public final void restoreDeviceProtectedData(AppInfo2 info, Uri uri, ArrayList<RequestKey> extraKeys) {
        String app = info.label;
        // Uses the DATA type, so its failures carry the same type label as restoreData's.
        BackupType restoreType = BackupType.DATA;
        try {
            ApplicationInfo packageInfo = getPackageManager().getApplicationInfo(info.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            InputStream inputStream = getContentResolver().openInputStream(uri);

            // Only failures are reported for the device-protected data
            if (!NetworkUtils.extractArchive(
                    this,
                    packageInfo.deviceProtectedDataDir,
                    inputStream,
                    packageInfo.packageName,
                    true)) {
                String message = getString(R.string.unknown_error);
                extraKeys.add(new RequestKey(app, message, restoreType, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = getString(R.string.unknown_error);
            extraKeys.add(new RequestKey(app, message, restoreType, 1));
        }
    }
}
