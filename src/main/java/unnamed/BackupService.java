/*
 * Runs app backups as a foreground service. onStartCommand reads the package list and backup
 * options from the start intent, shows progress under notification id 88 and queues one job per
 * start through startBackupTask. backupPackage writes each app's APK, data, device-protected data,
 * external and OBB archives into a DocumentFile folder. postResultNotifications posts a summary,
 * sends a local result broadcast and decrements activeJobs, and the service stops itself when that
 * count reaches zero or when a start has nothing to do. The cancel broadcast, onDestroy and
 * onTimeout set the shared cancelled and stopped flags, which are read across threads.
 */
package unnamed;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackupService extends Service implements CancelReceiver.Owner {

    /**
     * Package names from the latest start intent. startBackupTask hands the current array
     * reference to each job, so a later start that replaces this field does not change a job
     * already queued.
     */
    public String[] packageNames;
    /**
     * When true, postResultNotifications neither posts the summary notification nor sends the
     * success form of the result broadcast; the progress notification is still refreshed.
     */
    public boolean donotNotify;
    public Handler handler;

    /**
     * Set once the service is shutting down; after that, postResultNotifications no longer
     * re-posts the progress notification. It is volatile so a value set on one thread is seen by
     * the others.
     */
    public volatile boolean stopped;

    // Progress hook for subclasses; does nothing by default
    public void onBackupProgress(String status) {}

    public String notificationTitle;
    public boolean backupApk;
    public boolean backupData;
    public boolean backupExt;
    public boolean backupObb;
    public boolean autoBackup;
    /**
     * Set by the cancel broadcast or by onTimeout, and nothing here clears it. It turns the
     * summary title into backup_canceled and the progress title into stopping.
     */
    public volatile boolean cancelled;
    public CancelReceiver cancelReceiver;
    public AppRepository2 repository;
    /**
     * Built in onStartCommand and reused by postResultNotifications for updates under id 88. It
     * stays null until a start gets past the early-exit checks.
     */
    public NotificationCompat.Builder progressBuilder;
    public NotificationManager notificationManager;
    /**
     * Holds one status line per start, such as backing_up plus an app name, or the
     * backup_notification count text. The lines are shown in the progress notification's inbox
     * style, and a line is removed when postResultNotifications receives a matching appNamePlus.
     */
    public final ArrayList<String> pendingNames = new ArrayList<>();

    /**
     * Counts submitted jobs that have not yet reported: startBackupTask increments it before
     * submitting and postResultNotifications decrements it. Example: two starts give 2; the first
     * report drops it to 1 and refreshes progress, and the second drops it to 0 and stops the
     * service.
     */
    public final AtomicInteger activeJobs = new AtomicInteger(0);
    public final AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * Grows by the package count of every accepted start and is never reset, so progress spans all
     * starts of this service instance. Starts of 3 and then 2 packages give a bar maximum of 5.
     */
    public int totalBackupCount = 0;
    public boolean updateAllBackups;
    public String currentStatus;
    public ExecutorService executor;
    public final Set<String> seenNames =
            Collections.synchronizedSet(new HashSet<>());

    /**
     * Joins the parts with -vn- and -vc- after a leading dot. Example: ("com.example.app", "1.2",
     * "12") gives ".com.example.app-vn-1.2-vc-12.appdash".
     */
    public static String buildBackupFileName(String packageName, String version, String code) {
        return "." + packageName + "-vn-" + version + "-vc-" + code + ".appdash";
    }

    /**
     * Writes up to five parts for one app into targetFolder and returns true only if every
     * attempted part succeeded. Each part has its own try block, so a failure sets hadError and
     * the next part is still attempted. The APK step always runs, with saveApk passed to the
     * helper; the other parts depend on their flags, and the device-protected data part follows
     * backupData. APK, DATA, EXT and OBB results are appended with status 0 on success or 2 on
     * failure.
     */
    public final boolean backupPackage(ApplicationInfo applicationInfo, DocumentFile targetFolder,
                                    boolean saveApk, boolean backupData, boolean backupExt, boolean backupObb,
                                    String externalPath, List<BackupResult> results, String appName) {
        boolean hadError = false;

        Application app = getApplication();
        AppBackupHelper backupHelper = new AppBackupHelper(app, (byte) 0);
        // A status of 0 means the APK step succeeded; any other value is treated as failure.
        int saveStatus = backupHelper.saveAppBackup(applicationInfo, targetFolder, saveApk);
        if (saveStatus == 0) {
            String message = getString(R.string.success);
            results.add(new BackupResult(appName, message, BackupType.APK, 0));
        } else {
            String message = getString(R.string.backup_failed);
            results.add(new BackupResult(appName, message, BackupType.APK, 2));
            hadError = true;
        }
        if(backupData) {
            try {
                // Reuses an existing "data" entry in the folder and creates one only when it is
                // absent, so a repeated backup writes into the same document instead of creating
                // another.
                DocumentFile docFile = targetFolder.findFile("data");
                if (docFile == null)
                    docFile = targetFolder.createFile("data");
                ParcelFileDescriptor output = this.getContentResolver().openFileDescriptor(docFile.getUri(), "w");
                // Archives the app's dataDir into the opened descriptor. A false return is turned
                // into an IOException so it goes through the same catch block as a thrown error.
                boolean dataSuccess = NetworkUtils.archive(this, applicationInfo.dataDir, output, true, applicationInfo.packageName);
                if (dataSuccess) {
                    String message = getString(R.string.success);
                    results.add(new BackupResult(appName, message, BackupType.DATA, 0));
                } else {
                    throw new IOException("data archive failed for " + applicationInfo.packageName);
                }
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
                String message = getString(R.string.backup_failed);
                results.add(new BackupResult(appName, message, BackupType.DATA, 2));
                hadError = true;
            }
        }
        // A second part on the same flag archives deviceProtectedDataDir into "pdata". Its failure
        // sets hadError but adds no BackupResult, so it shows up only in this method's return
        // value.
        if(backupData) {
            try {
                DocumentFile docFile = targetFolder.findFile("pdata");
                if (docFile == null)
                    docFile = targetFolder.createFile("pdata");
                ParcelFileDescriptor output = this.getContentResolver().openFileDescriptor(docFile.getUri(), "w");
                boolean dataSuccess = NetworkUtils.archive(this, applicationInfo.deviceProtectedDataDir, output, true, applicationInfo.packageName);
                if (!dataSuccess) {
                    throw new IOException("pdata archive failed for " + applicationInfo.packageName);
                }
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
                hadError = true;
            }
        }
        if(backupExt) {
            try {
                // If getExternalFilesDir(null) is <root>/Android/data/<this app>/files, the two
                // getParentFile steps give <root>/Android/data. externalPath is then resolved as a
                // folder under that directory.
                String extPath = this.getExternalFilesDir(null).getParentFile().getParentFile().getAbsolutePath() + "/" + externalPath;
                DocumentFile docFile = targetFolder.findFile("ext");
                if (docFile == null)
                    docFile = targetFolder.createFile("ext");
                ParcelFileDescriptor output = this.getContentResolver().openFileDescriptor(docFile.getUri(), "w");
                boolean extSuccess = NetworkUtils.archive(this, extPath, output, true, applicationInfo.packageName);
                if (extSuccess) {
                    String message = getString(R.string.success);
                    results.add(new BackupResult(appName, message, BackupType.EXT, 0));
                } else {
                    throw new IOException("ext archive failed for " + applicationInfo.packageName);
                }
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
                String message = getString(R.string.backup_failed);
                results.add(new BackupResult(appName, message, BackupType.EXT, 2));
                hadError = true;
            }
        }

        if(backupObb) {

            try {
                // getObbDir() is <root>/Android/obb/<this app>, so its parent plus externalPath
                // names a sibling folder under Android/obb. The archive call here passes false
                // where the other parts pass true.
                String obbPath = this.getObbDir().getParentFile().getAbsolutePath() + "/" + externalPath;
                DocumentFile docFile = targetFolder.findFile("obb");
                if (docFile == null)
                    docFile = targetFolder.createFile("obb");
                ParcelFileDescriptor output = this.getContentResolver().openFileDescriptor(docFile.getUri(), "w");
                boolean obbSuccess = NetworkUtils.archive(this, obbPath, output, false, applicationInfo.packageName);
                if (obbSuccess) {
                    String message = getString(R.string.success);
                    results.add(new BackupResult(appName, message, BackupType.OBB, 0));
                } else {
                    throw new IOException("obb archive failed for " + applicationInfo.packageName);
                }
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
                String message = getString(R.string.backup_failed);
                results.add(new BackupResult(appName, message, BackupType.OBB, 2));
                hadError = true;
            }
        }

        return !hadError;
    }

    /**
     * Backs up into a local work folder (a DocumentFile over a cache directory) the same way
     * backupPackage does into a backup folder; externalPath names the external and OBB sub-folder.
     */
    public final boolean createLocalBackup(ApplicationInfo applicationInfo, DocumentFile workDir,
                                           boolean saveApk, boolean backupData, boolean backupExt, boolean backupObb,
                                           String externalPath, List<BackupResult> results, String appName) {
        return backupPackage(applicationInfo, workDir, saveApk, backupData, backupExt, backupObb, externalPath, results, appName);
    }

    /**
     * The cancel receiver (kind 3, action flar2.appdashboard.CANCEL_BACKUP) marks the running jobs
     * cancelled; each job stops before its next package and reports what it did.
     */
    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        if (intent != null && "flar2.appdashboard.CANCEL_BACKUP".equals(intent.getAction())) {
            cancelled = true;
        }
    }

    /**
     * Copies currentStatus and packageNames into locals before submitting, so the queued job keeps
     * this start's values even if another start overwrites the fields. The notification id is the
     * current time in milliseconds cast to int, which keeps the low 32 bits and can be negative.
     * activeJobs is raised before submit, so the job's later decrement in postResultNotifications
     * always has a matching increment. The executor has a single thread, so jobs run one at a time
     * in submission order.
     */
    public void startBackupTask() {

        String status = currentStatus;
        String[] snapshot = packageNames;
        int totalCount = snapshot.length;
        int notificationId =
                (int) Calendar.getInstance().getTimeInMillis();
        activeJobs.incrementAndGet();

        executor.submit(new BackupTask3(

                this,
                snapshot,
                notificationId,
                totalCount,
                status,
                (byte) 0
        ));
    }

    /**
     * Lazily creates one repository per service. It is synchronized so that concurrent first calls
     * still end up sharing a single instance.
     */
    public final synchronized AppRepository2 getBackupRepository() {

        if (repository == null) {

            repository =
                    new AppRepository2(getApplication());
        }

        return repository;
    }

    /**
     * Turns one job's results into user-facing output, then does the job's bookkeeping. It posts
     * per-failure messages on the EventBus, posts a summary notification and sends a local result
     * broadcast. It then decrements activeJobs and either stops the service or refreshes the
     * progress notification. appNamePlus has to equal the status line that the job's start added
     * to pendingNames for that line to leave the progress list.
     */
    public final void postResultNotifications(
            List<BackupResult> backupResults,
            int notificationId,
            int totalCount,
            String appNamePlus) {

        boolean hadError = false;

        boolean willUpdate = false;

        boolean failed = false;

        int successCount = 0;
        String lastSuccessMessage = null;

        StringBuilder nameBuilder = new StringBuilder();

        for (BackupResult result : backupResults) {

            // Status 0 counts a success and 1 feeds the backup_exists message. Status 2 reports a
            // failed part with its type label, and statuses 3 and 4 report by name only; other
            // values are ignored. Statuses 1 to 4 all set hadError, but only 2 to 4 set failed.
            switch (result.status) {

                case 0:

                    successCount++;
                    // Keeps only the latest success text; it is shown only when exactly one
                    // success was counted.
                    lastSuccessMessage =
                            result.name + " " +
                                    getString(result.type.labelRes);


                    break;

                case 1:

                    willUpdate = true;
                    hadError = true;

                    // With a single result, the message is posted at once. With several, names are
                    // collected and sent after the loop as one backup_exists message, e.g. "Notes,
                    // Camera".
                    if (backupResults.size() == 1) {

                        EventBus.getInstance().post(new NotificationMessage(
                                result.name + " " +
                                        getString(result.type.labelRes),
                                result.message
                        ));

                    } else {

                        // A separator is added only once the builder holds more than one
                        // character, so the first name goes in without one.
                        if (nameBuilder.length() > 1) {
                            nameBuilder.append(", ")
                                    .append(result.name);
                        } else {
                            nameBuilder.append(result.name);
                        }
                    }

                    break;

                case 2:

                    EventBus.getInstance().post(new NotificationMessage(

                            result.name + " " +
                                    getString(result.type.labelRes),

                            result.message
                    ));

                    hadError = true;
                    failed = true;
                    break;

                case 3:
                case 4:

                    EventBus.getInstance().post(new NotificationMessage(
                            result.name,
                            result.message
                    ));

                    hadError = true;
                    failed = true;
                    break;
            }
        }

        if (willUpdate && backupResults.size() > 1) {

            EventBus.getInstance().post(new NotificationMessage(

                    getString(R.string.backup_exists),

                    nameBuilder.toString()
            ));
        }

        // createNotificationChannel with an id that already exists does not add a second channel,
        // so this can run on every report.
        notificationManager =
                (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel channel =
                new NotificationChannel(
                        "BackupServiceResult",
                        notificationTitle,
                        NotificationManager.IMPORTANCE_DEFAULT
                );

        channel.enableVibration(false);
        channel.setShowBadge(true);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(
                Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(channel);

        // The builder's channel argument is the title string; setChannelId then replaces it with
        // BackupServiceResult.
        NotificationCompat.Builder summary =
                new NotificationCompat.Builder(this, notificationTitle);

        summary.setChannelId("BackupServiceResult");

        // Cancellation takes precedence over errors: a cancelled run shows only the
        // backup_canceled title, with no content text, even if parts failed.
        if (cancelled) {

            summary.setContentTitle(getString(R.string.backup_canceled));

        } else if (hadError) {

            summary.setContentTitle(getString(R.string.backups_failed));
            summary.setContentText(getString(R.string.tap_to_open));

        } else {

            summary.setContentTitle(getString(R.string.backup_complete));

            // One success shows the app name plus its type label. Otherwise the text is formatted
            // with totalCount, the number of packages in this job, not with successCount.
            if (successCount == 1) {
                summary.setContentText(lastSuccessMessage);
            } else {
                summary.setContentText(getString(
                        R.string.backup_success_message,
                        totalCount
                ));
            }
        }

        summary.setContentIntent(PendingIntent.getActivity(
                this,
                0,
                new Intent(this, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT
        ));

        summary.setSmallIcon(R.drawable.ic_stat_backup);

        summary.setOngoing(false);

        if (!donotNotify) {

            // Summaries with errors share id 77, so a newer failure summary replaces an older one.
            // Successful summaries use the job's own id and can sit side by side.
            notificationManager.notify(
                    hadError
                            ? 77
                            : notificationId,
                    summary.build()
            );
        }

        // The success form (success=0 plus a message) is sent only when notifications are allowed
        // and the run was not cancelled. It also needs at least one success and no failed part, or
        // no results at all. Status 1 entries do not block it when another result succeeded, and
        // otherwise only the notification id is sent.
        if (!donotNotify
                && !cancelled
                && ((successCount > 0 && !failed) || backupResults.isEmpty())) {

            String message =
                    getString(R.string.backup_complete);

            Intent intent =
                    new Intent("flar2.appdashboard.backup_result_receiver");

            intent.putExtra("success", 0);
            intent.putExtra("notification", notificationId);
            intent.putExtra("message", message);

            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent);

        } else {

            Intent intent =
                    new Intent("flar2.appdashboard.backup_result_receiver");

            intent.putExtra("notification", notificationId);

            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent);
        }

        // The last job to report stops the service; stopForeground(true) also removes the progress
        // notification.
        int remaining = activeJobs.decrementAndGet();

        if (remaining <= 0) {

            stopped = true;

            stopForeground(true);
            stopSelf();

            return;
        }

        // Once a stop has begun elsewhere, such as in onDestroy or onTimeout, the progress
        // notification is not posted again.
        if (stopped)
            return;

        channel =
                new NotificationChannel(
                        "BackupService",
                        notificationTitle,
                        NotificationManager.IMPORTANCE_DEFAULT
                );

        channel.enableVibration(false);
        channel.setShowBadge(true);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(
                Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(channel);

        if (cancelled) {

            progressBuilder.setContentTitle(getString(R.string.stopping));

        } else {

            progressBuilder.setContentTitle(getString(R.string.performing_backups));
        }

        progressBuilder.setContentText(
                completedCount.get() +
                        " / " +
                        totalBackupCount
        );

        // removeIf drops every equal line, so two starts with the same status text, such as the
        // same single app, both leave the list on the first report.
        pendingNames.removeIf(s -> s.equals(appNamePlus));

        NotificationCompat.InboxStyle summaryStyle =
                new NotificationCompat.InboxStyle();

        for (int i = 0; i < pendingNames.size(); i++) {

            CharSequence line = pendingNames.get(i);

            if (line != null) {
                summaryStyle.addLine(line);
            }
        }

        // Example: with 3 of 5 packages done, the text reads "3 / 5" and the bar sits at 3 of 5.
        progressBuilder.setProgress(
                totalBackupCount,
                completedCount.get(),
                false
        );

        progressBuilder.setStyle(summaryStyle);

        progressBuilder.setOngoing(false);

        progressBuilder.setSmallIcon(R.drawable.ic_stat_backup);

        // Posting under foreground id 88 replaces the notification the service is running with.
        notificationManager.notify(
                88,
                progressBuilder.build()
        );
    }

    /**
     * This is a started-only service: binding returns no interface.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {

        super.onCreate();

        // One worker thread, so jobs from several starts run one after another in the order they
        // were submitted.
        executor = Executors.newSingleThreadExecutor();

        IntentFilter filter = new IntentFilter();

        filter.addAction("flar2.appdashboard.CANCEL_BACKUP");

        cancelReceiver =
                new CancelReceiver(this, (byte) 3, false);

        // The receiver is not exported, so only broadcasts from this app, such as the
        // notification's cancel PendingIntent, reach it; onDestroy unregisters it.
        registerReceiver(
                cancelReceiver,
                filter,
                RECEIVER_NOT_EXPORTED
        );
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        stopped = true;

        try {

            if (executor != null
                    && !executor.isShutdown()) {

                // shutdownNow interrupts the running job and drops any queued ones. The list of
                // dropped tasks it returns is not used here.
                executor.shutdownNow();
            }

        } catch (Exception ignored) {
        }

        try {

            if (notificationManager != null) {

                notificationManager.cancel(88);
            }

        } catch (Exception ignored) {
        }

        unregisterReceiver(cancelReceiver);
    }

    /**
     * Enters the foreground at once with a placeholder notification, then reads the options and
     * stops early when there is nothing to back up. Otherwise it builds the progress notification
     * and queues a job. startForeground comes first on every path, because a service launched with
     * startForegroundService must call it promptly even if it is about to stop. Every path returns
     * START_NOT_STICKY, so the system does not recreate the service after it is killed.
     */
    @Override
    public final int onStartCommand(
            Intent intent,
            int flags,
            int startId) {

        ((NotificationManager)
                getSystemService(NOTIFICATION_SERVICE))
                .createNotificationChannel(

                        new NotificationChannel(
                                "BackupService",
                                getString(R.string.backups),
                                NotificationManager.IMPORTANCE_LOW
                        )
                );

        NotificationCompat.Builder placeholder =
                new NotificationCompat.Builder(this, "BackupService");

        placeholder.setSmallIcon(R.drawable.ic_stat_backup);

        Notification startupNotification =
                placeholder.build();

        // From Android 14 a foreground service type must be passed to startForeground; dataSync is
        // used here.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            startForeground(
                    88,
                    startupNotification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            );

        } else {

            startForeground(
                    88,
                    startupNotification
            );
        }

        // A null intent makes the first getter throw. The exception is swallowed and the fields
        // keep their values from any earlier start, so on a first start packageNames stays null
        // and the check below stops the service.
        try {

            packageNames =
                    intent.getStringArrayExtra(
                            "packages"
                    );

            donotNotify =
                    intent.getBooleanExtra(
                            "donotnotify",
                            false
                    );

            updateAllBackups =
                    intent.getBooleanExtra(
                            "updateallbackups",
                            false
                    );

            // APK backup defaults to on; the other parts and options default to off.
            backupApk =
                    intent.getBooleanExtra(
                            "backup_apk",
                            true
                    );

            backupData =
                    intent.getBooleanExtra(
                            "backup_data",
                            false
                    );

            backupExt =
                    intent.getBooleanExtra(
                            "backup_ext",
                            false
                    );

            backupObb =
                    intent.getBooleanExtra(
                            "backup_obb",
                            false
                    );

            autoBackup =
                    intent.getBooleanExtra(
                            "autobackup",
                            false
                    );

        } catch (NullPointerException ignored) {
        }

        if (packageNames == null
                || packageNames.length == 0) {

            stopped = true;

            stopForeground(true);
            stopSelf();

            return START_NOT_STICKY;
        }

        // The run continues only when the preference "pbl" is present; otherwise the service stops
        // without queuing a job.
        boolean doAutoBackup =
                Prefs.contains(
                        "pbl"
                );

        notificationTitle =
                getString(R.string.backups);

        handler =
                new Handler(
                        Looper.getMainLooper()
                );

        if (!doAutoBackup || packageNames == null) {

            stopped = true;

            stopForeground(true);
            stopSelf();

            return START_NOT_STICKY;
        }

        notificationManager =
                (NotificationManager)
                        getSystemService(
                                NOTIFICATION_SERVICE
                        );

        NotificationChannel channel =
                new NotificationChannel(
                        "BackupService",
                        notificationTitle,
                        NotificationManager.IMPORTANCE_DEFAULT
                );

        channel.enableVibration(false);
        channel.setShowBadge(true);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(
                Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(
                channel);

        progressBuilder =
                new NotificationCompat.Builder(
                        this,
                        notificationTitle
                );

        progressBuilder.setChannelId("BackupService");

        progressBuilder.setContentTitle(
                getString(
                        R.string.performing_backups
                )
        );

        // This start's status line: for one package, backing_up followed by the app label; for
        // several, backup_notification formatted with the package count.
        if (packageNames.length == 1) {

            String appName =
                    AppUtils.getAppLabel(
                            this,
                            packageNames[0]
                    );

            currentStatus =
                    getString(
                            R.string.backing_up
                    )
                            + " "
                            + appName;

        } else {

            currentStatus =
                    getString(
                            R.string.backup_notification,
                            packageNames.length
                    );
        }

        pendingNames.add(currentStatus);

        NotificationCompat.InboxStyle summaryStyle =
                new NotificationCompat.InboxStyle();

        for (int i = 0;
             i < pendingNames.size();
             i++) {

            CharSequence line =
                    pendingNames.get(i);

            if (line != null) {
                summaryStyle.addLine(line);
            }
        }

        totalBackupCount +=
                packageNames.length;

        // The cancel PendingIntent uses 88 as both its request code and its extra. With
        // FLAG_UPDATE_CURRENT, each start reuses and refreshes the same PendingIntent instead of
        // adding another.
        int uniqueId = 88;

        Intent cancelIntent =
                new Intent(
                        "flar2.appdashboard.CANCEL_BACKUP"
                );

        cancelIntent.putExtra(
                "notificationId",
                uniqueId
        );

        // Setting the package limits delivery of the cancel broadcast to this app, which the
        // non-exported receiver from onCreate accepts.
        cancelIntent.setPackage(
                "flar2.appdashboard"
        );

        PendingIntent cancelPI =
                PendingIntent.getBroadcast(

                        this,
                        uniqueId,
                        cancelIntent,

                        PendingIntent.FLAG_IMMUTABLE
                                | PendingIntent.FLAG_UPDATE_CURRENT
                );

        progressBuilder.addAction(
                R.drawable.ic_cancel,
                getString(android.R.string.cancel),
                cancelPI
        );

        progressBuilder.setProgress(
                totalBackupCount,
                completedCount.get(),
                false
        );

        progressBuilder.setStyle(
                summaryStyle
        );

        progressBuilder.setOngoing(false);

        // Only the first post alerts the user; later progress updates under id 88 stay silent.
        progressBuilder.setOnlyAlertOnce(true);

        progressBuilder.setSmallIcon(R.drawable.ic_stat_backup);


        // Calling startForeground again with the real builder replaces the placeholder under the
        // same id.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            startForeground(
                    88,
                    progressBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            );

        } else {

            startForeground(
                    88,
                    progressBuilder.build()
            );
        }

        startBackupTask();

        return START_NOT_STICKY;
    }

    /**
     * System callback for when the foreground-service time limit runs out. It marks the run
     * cancelled, interrupts the worker and stops the service. The two-argument overload below
     * delegates here, so both callback forms end the same way.
     */
    @Override
    public final void onTimeout(int startId) {

        cancelled = true;

        try {

            executor.shutdownNow();

        } catch (Exception ignored) {
        }

        stopped = true;

        stopForeground(true);
        stopSelf();
    }

    @Override
    public final void onTimeout(
            int startId,
            int fgsType) {

        onTimeout(startId);
    }
}
