/*
 * Runs app backups as a foreground service. Each start command reads backup options from the
 * intent extras, adds a line and its package count to the shared progress notification (id 88),
 * and submits a BackupTask to a thread pool. The static lists and counters hold state across start
 * commands and are cleared only in onDestroy. showResultNotification reports one batch's results,
 * sends failure messages to the EventHub queue, broadcasts a result intent, and stops the service
 * once every recorded future is done. checkBackupFiles deletes a package's selected backup folder
 * when it lacks required parts.
 */
package flar2.appdashboard.backups;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.ReasonStrings;

import f.EventHub;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import o4.BackupTask;
import o4.DocumentNameComparator;

import q0.DocumentDeleter;

import q4.NameMatchPredicate;

import r4.AppLabels;

import v4.DocumentEntry;
import v4.DocumentUtils;
import v4.ResultMessage;

import v5.AppPrefs;

import z.InboxStyle;
import z.NotificationAction;
import z.NotificationBuilder;

public class BackupService extends Service {
    /**
     * Static, so every instance and helper reads the same title; it is set again on each start
     * command.
     */
    public static String backupsTitle;
    /**
     * Packages for the current start command; if it is still null after reading the intent, the
     * service stops instead of backing up.
     */
    public String[] packageNames;
    /**
     * Every submitted batch, kept across start commands; showResultNotification stops the service
     * only when all of them report done.
     */
    public static final List<Future<?>> futures = new ArrayList<>();
    public ExecutorService executor;
    public NotificationManager notificationManager;
    public static final List<String> messages = new ArrayList<>();
    /**
     * Maps each batch future to its notification line, so the line of a finished batch can be
     * removed from the progress notification.
     */
    public static final Map<Future<?>, String> futureNames = new HashMap<>();
    /**
     * Sum of package counts over all start commands; with progressCount it sets the progress bar.
     * Neither is reset before onDestroy.
     */
    public static int totalCount;
    public static int progressCount;
    /**
     * Options copied from the start intent; only backup_apk defaults to true.
     */
    public boolean silent, updateAllBackups, backupApk, backupData, backupExt, backupObb, autoBackup;
    /**
     * Set by the cancel receiver; showResultNotification reads it to choose titles and which
     * broadcast to send.
     */
    public boolean cancelled = false;
    public BroadcastReceiver cancelReceiver;
    /**
     * Builder for the ongoing progress notification, created in onStartCommand and reused by the
     * cancel receiver and showResultNotification.
     */
    public NotificationBuilder notificationBuilder;
    public Handler mainHandler;
    /**
     * Preferences: "pbd" holds the backup tree URI and "pr" selects the stricter folder check.
     */
    public AppPrefs prefs;


    /**
     * Binding is not supported; the service runs only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver listens for the same "cancel" action that the notification's cancel button
        // broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cancel");
        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only records the request and retitles notification 88; nothing in this class
                // stops running tasks directly.
                cancelled = true;
                notificationBuilder.setContentTitle(getString(R.string.stopping));
                notificationManager.notify(88, notificationBuilder.build());
            }
        };
        // Registered as not exported, so it only gets broadcasts from this app or the system,
        // which includes the notification's PendingIntent.
        registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A START_STICKY restart delivers a null intent, so the first getter throws
        // NullPointerException. The catch keeps the fields' previous values, and a fresh instance
        // then stops because packageNames is null.
        try {
            packageNames = intent.getStringArrayExtra("packages");
            silent = intent.getBooleanExtra("donotnotify",false);
            updateAllBackups = intent.getBooleanExtra("updateallbackups", false);
            backupApk = intent.getBooleanExtra("backup_apk", true);
            backupData = intent.getBooleanExtra("backup_data", false);
            backupExt = intent.getBooleanExtra("backup_ext", false);
            backupObb = intent.getBooleanExtra("backup_obb", false);
            autoBackup = intent.getBooleanExtra("autobackup", false);
        } catch (NullPointerException ignored) {
        }

        backupsTitle = getString(R.string.backups);

        mainHandler = new Handler(Looper.getMainLooper());

        prefs = new AppPrefs(this);

        // Backups need a chosen folder and a package list; without either, the service leaves the
        // foreground and stops.
        if (prefs.has("pbd") && packageNames!=null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is built on every start; asking to create an existing channel keeps the
            // one the system already has.
            NotificationChannel channel = new NotificationChannel("BackupService", backupsTitle, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setShowBadge(true);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);

            notificationBuilder = new NotificationBuilder(this, backupsTitle);
            notificationBuilder.channelId = "BackupService";

            notificationBuilder.setContentTitle("Performing backups...");
            String message;
            // With one package the line reads "backing up" plus the app label; with, say, 3
            // packages it is the backup_notification string formatted with 3.
            if (packageNames.length == 1) {
                message = AppLabels.getAppName(this, packageNames[0]);
                message = getString(R.string.backing_up) + " " + message;
            } else {
                message = getString(R.string.backup_notification, packageNames.length);
            }
            // messages is static, so the inbox shows one line per start command still running.
            messages.add(message);

            InboxStyle inboxStyle = new InboxStyle();

            for (int i = 0; i < messages.size(); i++) {
                inboxStyle.addLine(messages.get(i));
            }

            // Example: a first start with 2 packages and a second with 3 give a progress maximum
            // of 5.
            totalCount += packageNames.length;

            Intent cancel = new Intent("cancel");
            cancel.putExtra("notificationId", 88);
            // Request code 88 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the cancel
            // button on every start.
            PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 88, cancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            notificationBuilder.actions.add(new NotificationAction(2131230981, getString(R.string.cancel), cancelIntent));
            notificationBuilder.setProgress(totalCount, progressCount, false);
            notificationBuilder.setStyle(inboxStyle);
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
            notificationBuilder.notification.icon = 2131231028;
            notificationBuilder.setFlag(16, true);

            // An active notification with id 88 shows that an earlier start already put the
            // service in the foreground. The local manager here shadows the field but refers to
            // the same system service.
            boolean serviceRunning = false;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification notification : notifications) {
                if (notification.getId() == 88) {
                    serviceRunning = true;
                    break;
                }
            }

            if (serviceRunning) {
                notificationManager.notify(88, notificationBuilder.build());
            } else {
                // First start only: posts the progress notification and enters the foreground.
                startForeground(88, notificationBuilder.build());
            }

            // A new pool is created on each start and the field keeps only the latest one, which
            // is the pool shutdown reaches later.
            executor = Executors.newCachedThreadPool();

            Future<?> future = executor.submit(new BackupTask(this, notificationManager, 6));

            // The future and its line are recorded before returning, so showResultNotification can
            // check and name this batch.
            futures.add(future);
            futureNames.put(future, message);
        } else {
            stopForeground(true);
            stopSelf();
        }

        // Asks the system to recreate the service after it is killed, which is the null-intent
        // case handled above.
        return START_STICKY;
    }

    /**
     * One result of a batch. kind selects how showResultNotification reports it: 0 success, 1
     * already backed up, 2 failure with a reason string, 3 and 4 failure with the label only.
     * reasonCode is turned into a string through ReasonStrings.getResId.
     */
    public static class BackupEntry {
        public String label;
        public String detail;
        public int reasonCode;
        public int kind;

        public BackupEntry(String label, String detail, int reasonCode, int kind) {
            this.label = label;
            this.detail = detail;
            this.reasonCode = reasonCode;
            this.kind = kind;
        }
    }

    /**
     * Reports one finished batch. notificationId is used for the success notification and the
     * result broadcast, and notify is the count placed in the success text.
     */
    public final void showResultNotification(List<BackupEntry> backupEntries, int notificationId, int notify) {
        boolean hasFailed = false;
        boolean hasSkipped = false;
        String skippedName = null;
        int numSuccess = 0;
        StringBuilder skipped = new StringBuilder();

        // Failures and skips are queued on EventHub as ResultMessages. A success only counts, and
        // skippedName keeps the text of the last success for the single-success case.
        for (BackupEntry e : backupEntries) {
            switch (e.kind) {
                case 0:
                    numSuccess++;
                    skippedName = e.label + " " + getString(ReasonStrings.getResId(e.reasonCode));
                    break;
                case 1:
                    hasSkipped = true;
                    // With one entry, the skip gets its own message; otherwise labels are
                    // collected for one combined message below.
                    if (backupEntries.size() == 1) {
                        ResultMessage rm = new ResultMessage(e.label + " " + getString(ReasonStrings.getResId(e.reasonCode)), e.detail);
                        ((LinkedBlockingQueue) EventHub.getInstance().queue).add(rm);
                    } else {
                        // The separator is added once the builder holds more than one character,
                        // so labels A and B become "A, B".
                        if (skipped.length() > 1) {
                            skipped.append(", ");
                        }
                        skipped.append(e.label);
                    }
                    // A skip also marks the batch as failed, which picks the failure title and id
                    // 77.
                    hasFailed = true;
                    break;
                case 2:
                    ResultMessage rm2 = new ResultMessage(e.label + " " + getString(ReasonStrings.getResId(e.reasonCode)), e.detail);
                    ((LinkedBlockingQueue) EventHub.getInstance().queue).add(rm2);
                    hasFailed = true;
                    break;
                case 3:
                case 4:
                    ResultMessage rm3 = new ResultMessage(e.label, e.detail);
                    ((LinkedBlockingQueue) EventHub.getInstance().queue).add(rm3);
                    hasFailed = true;
                    break;
            }
        }

        // All skipped labels go out in one backup_exists message instead of one message per app.
        if (hasSkipped && backupEntries.size() > 1) {
            ResultMessage rm = new ResultMessage(getString(R.string.backup_exists), skipped.toString());
            ((LinkedBlockingQueue) EventHub.getInstance().queue).add(rm);
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Results use their own channel, "BackupServiceResult", separate from the progress
        // channel.
        NotificationChannel channel = new NotificationChannel("BackupServiceResult", backupsTitle, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(false);
        channel.setShowBadge(true);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);

        NotificationBuilder notificationBuilder = new NotificationBuilder(this, backupsTitle);
        notificationBuilder.channelId = "BackupServiceResult";

        // Cancellation decides the title before any failure or success. A full success with one
        // entry shows that app's text; otherwise it shows the count passed in notify.
        if (cancelled) {
            notificationBuilder.setContentTitle(getString(R.string.backup_canceled));
        } else {
            if (hasFailed) {
                notificationBuilder.setContentTitle(getString(R.string.backups_failed));
                notificationBuilder.setContentText(getString(R.string.tap_to_open));
            } else {
                notificationBuilder.setContentTitle(getString(R.string.backup_complete));
                if (numSuccess == 1)
                    notificationBuilder.setContentText(skippedName);
                else
                    notificationBuilder.setContentText(getString(R.string.backup_success_message, notify));
            }
        }

        // Opens activity when tapped
        Intent backups = new Intent(this, MainActivity.class);
        PendingIntent backupsIntent = PendingIntent.getActivity(this, 0, backups, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.contentIntent = backupsIntent;
        notificationBuilder.notification.icon = 2131231028;
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, false);

        // Silent runs post no result notification. Failures always reuse id 77, so a later failure
        // replaces an earlier one, while successes use the caller's id.
        if (!silent) {
            if (hasFailed) {
                notificationManager.notify(77, notificationBuilder.build());
            } else {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }

        // Evaluated as (!silent && !cancelled && numSuccess > 0) || no entries. So an empty batch
        // always gets the full broadcast with success 0 and a message; any other case sends only
        // the notification id.
        if (!silent && !cancelled && numSuccess > 0 || backupEntries.size() == 0) {
            Intent done = new Intent("flar2.appdashboard.backup_result_receiver");
            done.putExtra("success", 0);
            done.putExtra("notification", notificationId);
            done.putExtra("message", getString(R.string.backup_complete));
            sendBroadcast(done);
        } else {
            Intent done = new Intent("flar2.appdashboard.backup_result_receiver");
            done.putExtra("notification", notificationId);
            sendBroadcast(done);
        }

        // Check if all futures are done
        boolean allDone = true;
        // Ends as the name of the last done future in list order, which picks the line to remove
        // below.
        String lastBackup = "";
        for (Future<?> future : futures) {
            allDone &= future.isDone();
            if (future.isDone()) {
                lastBackup = futureNames.get(future);
            }
        }

        // When every batch is done, the pool is shut down, the foreground notification removed and
        // the service stopped.
        if (allDone) {
            try {
                executor.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopForeground(true);
            this.stopSelf();
        } else {
            // Batches are still running, so the progress notification is rebuilt on its own
            // channel from the remaining lines.
            NotificationChannel channel2 = new NotificationChannel("BackupService", backupsTitle, NotificationManager.IMPORTANCE_DEFAULT);
            channel2.enableVibration(false);
            channel2.setShowBadge(true);
            channel2.setSound(null, null);
            channel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel2);

            if (cancelled) {
                this.notificationBuilder.setContentTitle(getString(R.string.stopping));
            } else {
                this.notificationBuilder.setContentTitle(getString(R.string.performing_backups));
            }

            // Drops the lines that NameMatchPredicate matches for the finished batch before
            // rebuilding the inbox.
            messages.removeIf(new NameMatchPredicate(lastBackup, 2));
            InboxStyle inboxStyle = new InboxStyle();

            for (int i = 0; i < messages.size(); i++) {
                inboxStyle.addLine(messages.get(i));
            }

            this.notificationBuilder.setProgress(totalCount, progressCount, false);
            this.notificationBuilder.setStyle(inboxStyle);
            this.notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
            this.notificationBuilder.notification.icon = 2131231028;
            this.notificationBuilder.setFlag(16, true);
            // Reposts under id 88, replacing the existing progress notification instead of adding
            // one.
            notificationManager.notify(88, this.notificationBuilder.build());
        }
    }

    // Deletes the newest backup folder of the package if it is incomplete or empty
    public final void checkBackupFiles(String pkgName) {
        // The tree URI comes from the "pbd" preference; the first query lists the tree root's
        // children.
        Uri backupFolders = Uri.parse(prefs.getString("pbd"));
        ContentResolver resolver = getApplication().getContentResolver();
        Uri openDocumentTree = backupFolders;
        Uri docUri = DocumentsContract.buildChildDocumentsUriUsingTree(openDocumentTree, DocumentsContract.getTreeDocumentId(openDocumentTree));

        Uri foundPackageUri = null;
        String[] docColumns = new String[]{"document_id", "_display_name", "mime_type"};
        Cursor cursor = resolver.query(docUri, docColumns, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String documentId = cursor.getString(0);
                    String displayName = cursor.getString(1);
                    String mimeType = cursor.getString(2);
                    // Only a directory whose display name equals pkgName matches, and the first
                    // match ends the search.
                    if (DocumentUtils.isDirectory(mimeType) && displayName.equals(pkgName)) {
                        foundPackageUri = DocumentsContract.buildChildDocumentsUriUsingTree(openDocumentTree, documentId);
                        break;
                    }
                }
            } finally {
                DocumentUtils.closeQuietly(cursor);
            }
        }

        List<DocumentEntry> entries = new ArrayList<>();

        // A package without its own folder has nothing to check.
        if (foundPackageUri == null) return;

        Uri packageUri = foundPackageUri;

        Cursor entryCursor = resolver.query(packageUri, docColumns, null, null, null);
        try {
            while (entryCursor.moveToNext()) {
                String documentId = entryCursor.getString(0);
                String displayName = entryCursor.getString(1);
                String mimeType = entryCursor.getString(2);

                // Only subfolders are candidate backups; plain files in the package folder are
                // skipped.
                if (!DocumentUtils.isDirectory(mimeType)) continue;

                Uri documentUri = DocumentsContract.buildChildDocumentsUriUsingTree(packageUri, documentId);
                entries.add(new DocumentEntry(documentUri, displayName));
            }
        } finally {
            DocumentUtils.closeQuietly(entryCursor);
        }

        // After sorting and reversing, index 0 holds the entry the comparator orders last, and
        // only that folder is inspected.
        entries.sort(DocumentNameComparator.INSTANCE);
        Collections.reverse(entries);

        // Without any backup subfolder there is nothing to check.
        if (entries.isEmpty()) return;

        // With "pr" set, any nonempty part with meta.json is enough; otherwise meta.json and an
        // APK are both required.
        if (prefs.getBoolean("pr")) {

            Uri deleteUri = entries.get(0).uri;
            Cursor backups = resolver.query(deleteUri, new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);

            Uri targetUri = null;
            Uri dataUri = null;
            Uri pdataUri = null;
            Uri extUri = null;
            Uri obbUri = null;
            Uri metaUri = null;

            try {
                // Each part is found by display name. If a name appears twice, the later row wins.
                while (backups.moveToNext()) {
                    String documentId = backups.getString(0);
                    String displayName = backups.getString(1);

                    if (displayName.equals("meta.json")) {
                        metaUri = DocumentsContract.buildDocumentUriUsingTree(backupFolders, documentId);
                    } else if (displayName.endsWith(".apk") || displayName.endsWith(".apks")) {
                        targetUri = DocumentsContract.buildDocumentUriUsingTree(backupFolders, documentId);
                    } else if (displayName.equals("data")) {
                        dataUri = DocumentsContract.buildDocumentUriUsingTree(backupFolders, documentId);
                    } else if (displayName.equals("pdata")) {
                        pdataUri = DocumentsContract.buildDocumentUriUsingTree(backupFolders, documentId);
                    } else if (displayName.equals("ext")) {
                        extUri = DocumentsContract.buildDocumentUriUsingTree(backupFolders, documentId);
                    } else if (displayName.equals("obb")) {
                        obbUri = DocumentsContract.buildDocumentUriUsingTree(backupFolders, documentId);
                    }
                }
            } finally {
                DocumentUtils.closeQuietly(backups);
            }

            boolean valid;

            // A folder without meta.json, or with meta.json but no part at all, is invalid without
            // opening any file.
            if (metaUri == null || (targetUri == null && dataUri == null && pdataUri == null && extUri == null && obbUri == null)) {
                valid = false;
            } else {
                boolean hasApk = targetUri != null;
                boolean hasData = dataUri != null;
                boolean hasPdata = pdataUri != null;
                boolean hasExt = extUri != null;
                boolean hasObb = obbUri != null;
                // Each part found is opened read-only. A size of 0 deletes that part and stops it
                // from counting; an IOException leaves it counted.
                if (targetUri != null) {
                    try {
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(targetUri, "r");
                        if (pfd.getStatSize() == 0) {
                            pfd.close();
                            DocumentDeleter.fromUri(getApplication(), targetUri).delete();
                            hasApk = false;
                        }
                    } catch (IOException ignored) {
                    }
                }
                if (dataUri != null) {
                    try {
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(dataUri, "r");
                        if (pfd.getStatSize() == 0) {
                            pfd.close();
                            DocumentDeleter.fromUri(getApplication(), dataUri).delete();
                            hasData = false;
                        }
                    } catch (IOException ignored) {
                    }
                }
                if (pdataUri != null) {
                    try {
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(pdataUri, "r");
                        if (pfd.getStatSize() == 0) {
                            pfd.close();
                            DocumentDeleter.fromUri(getApplication(), pdataUri).delete();
                            hasPdata = false;
                        }
                    } catch (IOException ignored) {
                    }
                }
                if (extUri != null) {
                    try {
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(extUri, "r");
                        if (pfd.getStatSize() == 0) {
                            pfd.close();
                            DocumentDeleter.fromUri(getApplication(), extUri).delete();
                            hasExt = false;
                        }
                    } catch (IOException ignored) {
                    }
                }
                if (obbUri != null) {
                    try {
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(obbUri, "r");
                        if (pfd.getStatSize() == 0) {
                            pfd.close();
                            DocumentDeleter.fromUri(getApplication(), obbUri).delete();
                            hasObb = false;
                        }
                    } catch (IOException ignored) {
                    }
                }
                // Example: meta.json plus a 0-byte data entry deletes data, leaves no part, and so
                // the whole folder is deleted.
                valid = hasApk || hasData || hasPdata || hasExt || hasObb;
            }

            if (!valid) {
                // Removes the whole backup folder, not only its bad parts.
                DocumentDeleter.fromUri(getApplication(), deleteUri).delete();
            }
        } else {
            Uri deleteUri = entries.get(0).uri;
            Cursor backups = resolver.query(deleteUri, new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);

            Uri targetUri = null;
            Uri metaUri = null;

            try {
                while (backups.moveToNext()) {
                    String documentId = backups.getString(0);
                    String displayName = backups.getString(1);

                    if (displayName.equals("meta.json")) {
                        metaUri = DocumentsContract.buildDocumentUriUsingTree(backupFolders, documentId);

                    } else if (displayName.endsWith(".apk") || displayName.endsWith(".apks")) {
                        targetUri = DocumentsContract.buildDocumentUriUsingTree(backupFolders, documentId);
                    }
                }
            } finally {
                DocumentUtils.closeQuietly(backups);
            }

            // Sizes are not checked here; only the presence of meta.json and an .apk or .apks name
            // decides.
            if (metaUri == null || targetUri == null) {
                DocumentDeleter.fromUri(getApplication(), deleteUri).delete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared lists and counters are static, so clearing them lets the next instance start
        // from an empty notification and zero progress.
        messages.clear();
        futureNames.clear();
        futures.clear();
        totalCount = 0;
        progressCount = 0;
        // Silent runs remove all of this app's notifications. The catch covers a manager that was
        // never set because the service stopped before creating it.
        if (silent) {
            try {
                notificationManager.cancelAll();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Matches the registration in onCreate.
        unregisterReceiver(cancelReceiver);
    }
}
