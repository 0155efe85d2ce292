/*
 * Runs one job picked by kind. Kind 0 scans a backup provider's root folder and publishes the
 * per-app backups found there into a BackupRepository. The repository lock is held for the entire
 * scan, so overlapping scans run one after another. generation is compared with the repository's
 * request counter before and after the slow work, and a scan that has been superseded publishes
 * nothing. Each subfolder is processed concurrently by AsyncTaskFunction into two queues.
 * Afterwards the repository's entries and items lists are replaced, the entries are sorted and a
 * copy is published. Failures become status strings posted with the same generation.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Stream;

public final class SmbScanRunnable implements Runnable {

    public final byte kind;
    public final Object owner;
    public final Object arg;
    /**
     * The request counter's value when this job was created. It is compared against the live
     * counter to detect a newer request.
     */
    public final int generation;
    public final Object extra;

    public SmbScanRunnable(Object owner, Object arg, int generation, Object extra, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.generation = generation;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                BackupRepository self = (BackupRepository) owner;
                BackupProvider provider = (BackupProvider) arg;
                String basePath = (String) extra;
                ArrayList localItems = self.items;
                AtomicInteger requestCounter = self.requestCounter;
                ArrayList sessionEntries = self.entries;
                ReentrantLock scanLock = self.lock;
                // The lock is taken outside the try, and the finally releases it on every path,
                // including the early returns.
                scanLock.lock();
                // Concurrent queues, because the per-folder futures may add results from several
                // threads.
                ConcurrentLinkedQueue scannedEntries = new ConcurrentLinkedQueue<>();
                ConcurrentLinkedQueue scannedItems = new ConcurrentLinkedQueue<>();

                // try-with-resources closes the session on every exit, including failures.
                try (RemoteSession session = provider.openSession(self.appContext)) {
                    // A newer request has moved the counter on, so this scan stops without posting
                    // any status.
                    if (generation != requestCounter.get()) return;

                    DocumentNode appDir = provider.getRootNode(session);

                    // S3 has no empty folders: its folder is gone with its last backup, and lists none.
                    if (appDir == null || !appDir.exists() && provider.type() != BackendType.S3) {
                        // Because && binds tighter than ||, a null root always reports not found.
                        // A root that does not exist reports not found only for non-S3 backends.
                        self.postStatus(generation,"smb_directory_not_found");
                        return;
                    }

                    ArrayList directories = new ArrayList();
                    for (DocumentNode child : (List<DocumentNode>) appDir.listFolders()) {
                        String childName = child.getName();
                        // A folder with exactly this name is left out of the scan.
                        if (!childName.equals("com.example.appdashboard")) directories.add(new UriHolder(child, childName));
                    }

                    Stream processStream = directories.stream();
                    AsyncTaskFunction entryProcessor = new AsyncTaskFunction(self, basePath, scannedEntries, scannedItems);

                    CompletableFuture<Void> scanTasksFuture = CompletableFuture.allOf((CompletableFuture<?>[]) processStream.map(entryProcessor).toArray(CompletableFuture[]::new));
                    // get() blocks until every folder future finishes. If any of them fails, it
                    // throws ExecutionException, which lands in the generic catch as
                    // unknown_error.
                    scanTasksFuture.get();

                    // Checked again because a newer request may have arrived while the folders
                    // were being processed.
                    if (generation != requestCounter.get()) return;

                    ArrayList finalEntries = new ArrayList(scannedEntries);
                    ArrayList finalItems = new ArrayList(scannedItems);

                    // clear followed by addAll replaces the contents of the repository's shared
                    // lists in place while the lock is held.
                    sessionEntries.clear();
                    sessionEntries.addAll(finalEntries);
                    localItems.clear();
                    localItems.addAll(finalItems);

                    sessionEntries.sort(new SizeComparator((byte) 11));
                    // A copy is published so later changes to the shared list do not reach the
                    // consumer.
                    self.publishEntries(new ArrayList<>(sessionEntries));

                } catch (IOException e) {
                    // SecurityException is caught before the generic handler so permission
                    // failures get their own status.
                    self.postStatus(generation,"smb_connection_error");
                } catch (SecurityException e) {
                    self.postStatus(generation,"smb_permission_error");
                } catch (Exception e) {
                    self.postStatus(generation,"unknown_error");
                } finally {
                    scanLock.unlock();
                }
            }
            default -> {
                // Kind 1 (a service bind of a root-service library) is in SmbScanRunnable_LibraryParts.
            }
        }
    }
}
