/*
 * Carries one progress count from the restore work to the main thread, where run rewrites the
 * restore service's shared notification builder and posts it again. The count is shown against the
 * service's totalRestores, so both must count the same apps.
 */
package unnamed;

/**
 * Posted to the main thread while a remote restore runs: moves the restore notification's
 * progress bar to the number of apps handled. The title says "Restoring" when the apps are
 * installed here (isDownloadOnly false) and "Downloading" when they are only downloaded.
 */
public final class ProgressUpdateTask implements Runnable {
    public final RestoreService service;
    public final int progress;
    public final boolean isDownloadOnly;

    public ProgressUpdateTask(RestoreService service, int progress, boolean isDownloadOnly) {
        this.service = service;
        this.progress = progress;
        this.isDownloadOnly = isDownloadOnly;
    }

    @Override
    public void run() {
        RestoreService s = this.service;
        // Late updates after the service stopped would post the notification again.
        if (s.stopped || s.notificationBuilder == null) return;
        s.notificationBuilder.setContentTitle(s.getString(isDownloadOnly ? flar2.appdashboard.R.string.downloading : flar2.appdashboard.R.string.restoring));
        s.notificationBuilder.setContentText(progress + " / " + s.totalRestores);
        // The bar's maximum is totalRestores and its position is progress; false keeps it
        // determinate, so 3 of 10 fills 30%.
        s.notificationBuilder.setProgress(s.totalRestores, progress, false);
        // Id 99 is reused, so each update replaces the previous notification instead of adding a
        // new one.
        s.notificationManager.notify(99, s.notificationBuilder.build());
    }
}
