/*
 * Restores a batch of apps from Google Drive on a worker thread and collects every failure into
 * one list, which goes to the service's handler at the end. It reads the service's cancelled flag,
 * advances its completedCount and posts progress through its handler. Before resolveBackupFiles
 * fetches each app, it rewrites that AppInfo2's paths into Drive ids.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.service.RestoreServiceGDrive;

/**
 * RestoreServiceGDrive's work on its executor, as SmbDownloadTask does it for SMB: opens the Drive location's
 * session (GoogleDriveStorage, the one the restore sheet listed the backups with), turns the Drive paths the sheet
 * gives (the backup folder, each part) into the Drive ids the service fetches by (GoogleDriveStorage.resolveId),
 * fetches each app's backup (RestoreServiceGDrive.resolveBackupFiles), then posts the result
 * (RestoreServiceGDrive.notifyResult). Without a session every app is reported as a network failure.
 */
public final class DriveDownloadTask implements Runnable {
    public final RestoreServiceGDrive service;
    public final ArrayList<AppInfo2> items;
    public final int notificationId;
    public final int total;
    public final String label;

    public DriveDownloadTask(RestoreServiceGDrive service, ArrayList<AppInfo2> items, int notificationId, int total, String label) {
        this.service = service;
        this.items = items;
        this.notificationId = notificationId;
        this.total = total;
        this.label = label;
    }

    /** The Drive id of a path; a path Drive doesn't hold stays as it is, so that its fetch fails and is reported. */
    static Uri driveId(GoogleDriveStorage drive, Uri path) {
        if (path == null) return null;
        String id = drive.resolveId(GoogleDriveStorage.trimSlashes(path.toString()));
        return id == null ? path : Uri.parse(id);
    }

    @Override
    public void run() {
        // Shared by the loop and the final post; the lambda reads it after the loop, so every
        // error added here reaches notifyResult.
        ArrayList<RequestKey> errors = new ArrayList<>();
        GoogleDriveStorage drive = null;
        try {
            try {
                // A failed session open is only printed: drive stays null, and the loop records a
                // network error for every app.
                drive = (GoogleDriveStorage) BackupProviderRegistry.getProvider().openSession(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (AppInfo2 entry : items) {
                if (drive == null) {
                    errors.add(new RequestKey(entry.label, service.getString(R.string.check_network), BackupType.APK, 1));
                    continue;
                }
                // The app itself is never restored
                if (entry.packageName.equals("flar2.appdashboard")) continue;
                // Cancelling adds one error and stops the loop; the apps after that point get no
                // entry of their own.
                if (service.cancelled) {
                    errors.add(new RequestKey(service.getString(R.string.restore_canceled), "", BackupType.APK, 2));
                    break;
                }
                // The counter counts apps started, so progress rises before the fetch and also
                // counts apps that later fail.
                int progress = service.completedCount.incrementAndGet();
                // The progress task receives the inverse of the "pr" flag.
                service.handler.post(new ProgressUpdateTask(service, progress, !FeatureFlags.isEnabled("pr")));
                try {
                    // backupId becomes the Drive id of the backup folder, or null when the entry
                    // has no source.
                    entry.backupId = entry.sourceId == null ? null : drive.resolveId(GoogleDriveStorage.trimSlashes(entry.sourceId));
                    entry.apkUri = driveId(drive, entry.apkUri);
                    entry.dataUri = driveId(drive, entry.dataUri);
                    entry.deviceProtectedUri = driveId(drive, entry.deviceProtectedUri);
                    entry.externalUri = driveId(drive, entry.externalUri);
                    entry.obbUri = driveId(drive, entry.obbUri);
                    service.resolveBackupFiles(entry, errors);
                } catch (Exception e) {
                    e.printStackTrace();
                    errors.add(new RequestKey(entry.label, service.getString(R.string.unknown_error), BackupType.APK, 1));
                }
            }
        } finally {
            // The finally block runs on success, on cancel and when an exception escapes, so the
            // session is closed and the result posted exactly once in every case.
            if (drive != null) drive.close();
            service.handler.post(() -> RestoreServiceGDrive.notifyResult(service, notificationId, errors, total, label));
        }
    }
}
