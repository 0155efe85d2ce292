/*
 * Runs through the item list once on the calling thread, using one SMB session for all apps. Each
 * app increments the service's shared completedCount and posts a progress update to the service's
 * handler before its files are resolved. Failures are collected in errors rather than thrown. The
 * finally block always closes the session and posts notifyResult, so the result appears even when
 * the loop ends early or throws.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.service.RestoreServiceSMB;

/**
 * RestoreServiceSMB's work on its executor, as RestoreResultTask does it for the other remote
 * locations: opens the saved SMB share ("pbds"), fetches each app's backup parts
 * (RestoreServiceSMB.resolveBackupFiles), then posts the result (RestoreServiceSMB.notifyResult).
 * Without a share every app is reported as a network failure.
 */
public final class SmbDownloadTask implements Runnable {
    public final RestoreServiceSMB service;
    public final ArrayList<AppInfo2> items;
    public final int notificationId;
    public final int total;
    public final String label;

    public SmbDownloadTask(RestoreServiceSMB service, ArrayList<AppInfo2> items, int notificationId, int total, String label) {
        this.service = service;
        this.items = items;
        this.notificationId = notificationId;
        this.total = total;
        this.label = label;
    }

    @Override
    public void run() {
        ArrayList<RequestKey> errors = new ArrayList<>();
        SmbSession session = null;
        try {
            try {
                session = SmbSession.open(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (AppInfo2 entry : items) {
                // With no session, every app, the app's own package included, gets the same
                // network error. The loop does not stop, so the report lists all of them.
                if (session == null) {
                    errors.add(new RequestKey(entry.label, service.getString(R.string.check_network), BackupType.APK, 1));
                    continue;
                }
                // The app itself is never restored
                if (entry.packageName.equals("flar2.appdashboard")) continue;
                // Cancellation is checked before each app, so an app already being resolved
                // finishes first. A single cancel entry is added, and the remaining apps are
                // skipped without entries.
                if (service.cancelled) {
                    errors.add(new RequestKey(service.getString(R.string.restore_canceled), "", BackupType.APK, 2));
                    break;
                }
                int progress = service.completedCount.incrementAndGet();
                service.handler.post(new ProgressUpdateTask(service, progress, !FeatureFlags.isEnabled("pr")));
                try {
                    service.resolveBackupFiles(entry, session, errors);
                } catch (Exception e) {
                    e.printStackTrace();
                    errors.add(new RequestKey(entry.label, service.getString(R.string.unknown_error), BackupType.APK, 1));
                }
            }
        } finally {
            if (session != null) {
                try {
                    session.close();
                } catch (IOException ignored) {
                }
            }
            service.handler.post(() -> RestoreServiceSMB.notifyResult(service, notificationId, errors, total, label));
        }
    }
}
