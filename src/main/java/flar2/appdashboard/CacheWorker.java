/*
 * Background WorkManager job that checks this package's cache size for the current user and
 * deletes the whole cache directory tree once it exceeds a fixed byte limit.
 */
package flar2.appdashboard;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;

public class CacheWorker extends Worker {

    public CacheWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            StorageStatsManager storageStatsManager = (StorageStatsManager) getApplicationContext()
                    .getSystemService(Context.STORAGE_STATS_SERVICE);
            // Without the stats service the check is skipped, but the job still reports success.
            if (storageStatsManager != null) {
                StorageStats stats;
                UserHandle user = android.os.Process.myUserHandle();
                // A failed lookup here ends up in the catch below and fails the job.
                ApplicationInfo app = getApplicationContext().getPackageManager().getApplicationInfo("flar2.appdashboard", 0);
                stats = storageStatsManager.queryStatsForPackage(app.storageUuid, app.packageName, user);
                // Clear the cache once it grows beyond 100 MB
                if (stats.getCacheBytes() > 100000000L) {
                    // The limit is decimal: 100,000,000 bytes is kept, one byte more triggers
                    // deletion.
                    File dataDir = getApplicationContext().getDataDir();
                    File cacheDir = new File(dataDir, "cache");
                    if (!cacheDir.exists()) {
                        cacheDir = getApplicationContext().getCacheDir();
                    }
                    if (cacheDir != null) {
                        deleteRecursively(cacheDir);
                    }
                }
            }
            return Result.success();
        } catch (Throwable t) {
            return Result.failure();
        }
    }

    /**
     * Children go before their parent, and the first failed delete stops the walk, so later
     * entries stay. A path that is neither file nor directory yields false.
     */
    public static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            String[] files = f.list();
            // A null listing skips the children, but deleting the directory itself is still
            // attempted.
            if (files != null) {
                for (String child : files) {
                    if (!deleteRecursively(new File(f, child))) {
                        return false;
                    }
                }
            }
            return f.delete();
        } else if (f.isFile()) {
            return f.delete();
        }
        return false;
    }
}
