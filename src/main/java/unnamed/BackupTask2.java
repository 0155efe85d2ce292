/*
 * Runs one step of a backup-list refresh. Kind 1 posts a single status row; every other kind runs
 * the device-folder scan. Before each publish the step compares requestId with requestCounter, so
 * only the newest refresh writes. The scan holds repo.lock for its whole run and starts one
 * BackgroundRunnable per folder, which fill two concurrent queues. It waits for all of them, then
 * swaps the queue contents into repo.entries and repo.items and publishes a sorted copy.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * BackupRepository's work on its executor, picked by kind; requestId is the refresh it belongs to,
 * and a newer refresh (requestCounter moved on) makes it stop without publishing.
 * kind 0: scans the backup folder on the device (location FOLDER, the tree in "pbdsfs"): one task per
 * app folder reads its .appdash meta file (BackgroundRunnable mode 0), then the rows are published,
 * sorted by app name. kind 1: publishes the single status row text (e.g. "no_internet").
 */
public final class BackupTask2 implements Runnable {
    public final BackupRepository repository;
    public final int requestId;
    /** kind 0: the session key the rows are read under; kind 1: the status text. */
    public final String text;
    public final byte kind;

    public BackupTask2(BackupRepository repository, int requestId, String text, byte kind) {
        this.repository = repository;
        this.requestId = requestId;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BackupRepository repo = repository;
        if (kind == 1) {
            // A status row from a refresh that has been superseded is dropped.
            if (requestId == repo.requestCounter.get()) {
                ArrayList<BackupItem> rows = new ArrayList<>();
                rows.add(BackupItem.statusRow(text, null));
                repo.postValue(rows);
            }
            return;
        }
        ReentrantLock scanLock = repo.lock;
        // Scans run one at a time, like the remote scan (SmbScanRunnable).
        scanLock.lock();
        try {
            // Checked after taking the lock because a newer refresh may have started while this
            // one waited.
            if (requestId != repo.requestCounter.get()) return;
            String tree = FeatureFlags.getString("pbdsfs");
            if (tree == null || tree.isEmpty()) {
                repo.postStatus(requestId, "no_backup_location");
                return;
            }
            Uri treeUri = Uri.parse(tree);
            ArrayList folders = repo.listBackupFolders(treeUri);
            // listBackupFolders gives null when access to the tree was lost.
            if (folders == null) {
                repo.postStatus(requestId, "lost_permission");
                return;
            }
            ConcurrentLinkedQueue scannedEntries = new ConcurrentLinkedQueue<>();
            ConcurrentLinkedQueue scannedItems = new ConcurrentLinkedQueue<>();
            // One future per folder. An empty folder list gives allOf over nothing, which
            // completes at once and leads to an empty published list.
            CompletableFuture<?>[] scans = new CompletableFuture<?>[folders.size()];
            for (int i = 0; i < folders.size(); i++) {
                scans[i] = CompletableFuture.runAsync(new BackgroundRunnable(repo, (UriHolder) folders.get(i), treeUri, text,
                        scannedEntries, scannedItems), repo.executor);
            }
            // Blocks until every folder task finishes. A failure in any of them arrives as an
            // ExecutionException and ends up as "unknown_error" below.
            CompletableFuture.allOf(scans).get();
            // Checked again because the scan can take long enough for a newer refresh to begin.
            if (requestId != repo.requestCounter.get()) return;
            // The shared lists are replaced only under the lock and after the request check.
            repo.entries.clear();
            repo.entries.addAll(scannedEntries);
            repo.items.clear();
            repo.items.addAll(scannedItems);
            // A null app name sorts as the empty string, so such rows come first; the comparison
            // ignores case.
            repo.entries.sort(Comparator.comparing((BackupItem item) -> item.appName == null ? "" : item.appName,
                    String.CASE_INSENSITIVE_ORDER));
            // Publishes a copy, so a later clear of entries cannot change the list observers hold.
            repo.publishEntries(new ArrayList<>(repo.entries));
        } catch (SecurityException e) {
            repo.postStatus(requestId, "lost_permission");
        } catch (Exception e) {
            repo.postStatus(requestId, "unknown_error");
        } finally {
            // Unlocking in finally releases the lock on the early returns and on every exception
            // path.
            scanLock.unlock();
        }
    }
}
