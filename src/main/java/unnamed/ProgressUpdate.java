/*
 * Updates the notification only if the worker has already built one. It sets the label as content
 * text and posts again under id 66, which replaces the notification already shown.
 */
package unnamed;

import flar2.appdashboard.backups.worker.BackupWorker;

/**
 * Posted on the auto backup worker's main-thread handler: shows the app now being backed up in
 * the worker's progress notification (id 66).
 */
public final class ProgressUpdate implements Runnable {
    public final BackupWorker worker;
    public final String label;
    public final byte kind;

    public ProgressUpdate(BackupWorker worker, String label, byte kind) {
        this.worker = worker;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Nothing is posted before the worker has created its notification builder.
        if (worker.notification == null) {
            return;
        }
        worker.notification.setContentText(label);
        worker.notificationManager.notify(66, worker.notification.build());
    }
}
