/*
 * When run, opens one SMB session for the service and maps package names to app labels from the
 * repository. It then backs up each package in turn through the service, posting a progress update
 * to the service handler after each one. Results collect in a synchronized list. The finally block
 * closes the session and posts a runnable that turns that list into result notifications, so a
 * report is produced after a connection failure or a cancellation too.
 */
package unnamed;

import android.content.pm.PackageManager;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.service.BackupServiceSMB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The backup job of BackupServiceSMB: backs up the given packages to the configured SMB share and
 * always posts the results to the service handler, like BackupTask3 does for the other locations.
 */
public final class BackupJob implements Runnable {
    public final BackupServiceSMB service;
    public final String[] packageNames;
    public final int notificationId;
    public final int totalCount;
    public final String status;
    public final int mode;

    public BackupJob(BackupServiceSMB service, String[] packageNames, int notificationId, int totalCount, String status, int mode) {
        this.service = service;
        this.packageNames = packageNames;
        this.notificationId = notificationId;
        this.totalCount = totalCount;
        this.status = status;
        this.mode = mode;
    }

    @Override
    public final void run() {
        final BackupServiceSMB smbService = service;
        PackageManager packageManager = smbService.getApplicationContext().getPackageManager();
        // Filled here and read by the result runnable on the handler thread.
        final List<BackupResult> results = Collections.synchronizedList(new ArrayList<>());
        SmbSession session = null;
        try {
            try {
                // A failed open is logged and then handled exactly like a null session.
                session = SmbSession.open(smbService);
            } catch (Exception e) {
                e.printStackTrace();
                session = null;
            }
            if (session == null) {
                // Status 3 puts a single no-connection line in the report; the return below still
                // runs the finally block, which posts it.
                results.add(new BackupResult(smbService.getString(R.string.backups_failed), smbService.getString(R.string.no_connection), BackupType.APK, 3));
                smbService.donotNotify = false;
                return;
            }
            HashMap<String, String> labels = new HashMap<>();
            // Labels map package to app name. Later lookups use getOrDefault, so a package missing
            // from the repository is reported under its package name.
            for (AppData appDetails : (List<AppData>) smbService.getBackupRepository().loadAppDetails()) {
                labels.put(appDetails.packageName, appDetails.appName);
            }
            for (String packageName : packageNames) {
                // Cancellation is checked between packages only.
                if (smbService.cancelled) {
                    break;
                }
                try {
                    smbService.backupPackage(packageName, packageManager, labels, results, session);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A package that throws is recorded with status 2, and the loop continues with
                    // the next package.
                    results.add(new BackupResult(labels.getOrDefault(packageName, packageName), smbService.getString(R.string.unknown_error), BackupType.APK, 2));
                }
                // completedCount is incremented for failed packages as well, so progress counts
                // attempts; the third package posts 3 whatever its outcome.
                smbService.handler.post(new SwitchTaskRunnable(smbService, smbService.completedCount.incrementAndGet(), labels.getOrDefault(packageName, packageName), (byte) 4));
            }
        } finally {
            if (session != null) {
                try {
                    session.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posting from finally means results are reported on the handler's thread after every
            // exit path: success, cancellation, exception or the early return.
            smbService.handler.post(() -> smbService.postResultNotifications(results, notificationId, totalCount, status));
        }
    }
}
