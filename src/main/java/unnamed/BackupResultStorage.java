/*
 * Moves a storage backup job's results and notification details onto the main thread; run passes
 * them as they are to the service's result reporting.
 */
package unnamed;

import flar2.appdashboard.backups.service.BackupServiceStorage;

import java.util.List;

/**
 * Posted to the service's handler when a backup job to storage ends: it reports the job's results
 * on the main thread through BackupService.postResultNotifications. Kind 0 is posted by an early
 * failure (before the package loop), kind 1 once the loop was reached; both report the same way.
 */
public final class BackupResultStorage implements Runnable {
    public final BackupServiceStorage service;
    public final List results;
    public final int notificationId;
    public final int totalCount;
    public final String status;
    public final byte kind;

    /**
     * notificationId, totalCount and status are passed through to the report unchanged.
     */
    public BackupResultStorage(BackupServiceStorage service, List results, int notificationId, int totalCount, String status, byte kind) {
        this.service = service;
        this.results = results;
        this.notificationId = notificationId;
        this.totalCount = totalCount;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The list handed over is the very one the job filled; run changes nothing in it.
        service.postResultNotifications(results, notificationId, totalCount, status);
    }
}
