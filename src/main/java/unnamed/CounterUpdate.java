/*
 * Reads the worker's shared notification builder and manager and republishes the notification with
 * new progress.
 */
package unnamed;

import flar2.appdashboard.backups.worker.BackupWorker;

/**
 * Posted on the auto backup worker's main-thread handler once a package is backed up: moves the
 * progress bar of the worker's notification (id 66) to count of its maximum.
 */
public final class CounterUpdate implements Runnable {
    public final BackupWorker worker;
    public final int count;
    public final byte kind;

    public CounterUpdate(BackupWorker worker, int count, byte kind) {
        this.worker = worker;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (worker.notification == null) {
            return;
        }
        // setProgress takes the maximum, then the current value, then the indeterminate flag.
        // worker.progress is the maximum, so with progress 10 and count 3 the bar shows 3 of 10.
        worker.notification.setProgress(worker.progress, count, false);
        // Notifying again with the same id 66 replaces the shown notification instead of adding a
        // second one.
        worker.notificationManager.notify(66, worker.notification.build());
    }
}
