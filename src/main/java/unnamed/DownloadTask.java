/*
 * Runs one piece of work picked by kind, and each kind casts owner and arg to the types it needs.
 * The casts are unchecked, so a task built with the wrong owner type fails only when it runs, on
 * whatever thread or handler it was posted to.
 */
package unnamed;

import flar2.appdashboard.backups.BackupFragment.BackupFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A background step picked by kind, run on an executor or a handler: owner is the object the step
 * works for and arg its input.
 * kind 9 (AppInfoRepository.scheduleAppLoad): the stored apps (appdata rows) changed, so the
 * repository's app list is built again against the installed apps (RepositoryTask kind 1, the full
 * refresh, which reads the stored rows afresh).
 * Other kinds belong to other callers and are added here with their code.
 */
public final class DownloadTask implements Runnable {
    public final Object owner;
    /**
     * Its type depends on the kind: an AtomicInteger, a list, a query value, a receiver or a
     * package name.
     */
    public final Object arg;
    public final byte kind;

    public DownloadTask(Object owner, Object arg, byte kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds 8 and 18 pass String.valueOf(arg), so a null arg arrives as the text "null".
        switch (kind) {
            case 9: {
                AppInfoRepository repository = (AppInfoRepository) owner;
                // The refresh runs in place on this task's thread rather than being queued as a
                // new task.
                new RepositoryTask(repository, (byte) 1).run();
                return;
            }
            // The backups screen (ViewBinder kind 1): 15 counts the listed backups whose app is
            // installed into arg (an AtomicInteger), 16 shows the list arg.
            case 15:
                ((BackupFragment) owner).countWorkingApps((AtomicInteger) arg);
                return;
            case 16:
                ((BackupFragment) owner).submitBackups((List<BackupItem>) arg);
                return;
            // The app list's search field (SearchTextWatcher kind 0, owner the watcher): the query
            // becomes arg, and the list filters by it (AppListViewModel source kind 7).
            case 8:
                ((flar2.appdashboard.applist.View.AppListFragment) ((SearchTextWatcher) owner).target).appListViewModel.query.setValue(String.valueOf(arg));
                return;
            // The backups search field (SearchTextWatcher kind 1, owner the watcher): filter by arg.
            case 18:
                ((BackupFragment) ((SearchTextWatcher) owner).target).search(String.valueOf(arg));
                return;
            // AppListFragment.onDestroy: its install-result receiver (registered by BackgroundTask5 type 3) goes.
            case 6:
                // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
                // registered; the catch keeps that from breaking the fragment's destroy.
                try {
                    ((android.content.Context) owner).unregisterReceiver((android.content.BroadcastReceiver) arg);
                } catch (Exception ignored) {
                }
                return;
            // The backup details of an app in the device folder (DocumentBackupLoader.loadBackups): arg the package.
            case 14:
                ((DocumentBackupLoader) owner).loadFolderBackups((String) arg);
                return;
            default:
                throw new UnsupportedOperationException("DownloadTask kind " + kind + " is not written yet");
        }
    }
}
