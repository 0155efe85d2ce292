/*
 * Runs once a day as a WorkManager job that MainApp.scheduleDashWorker enqueues. First it wipes
 * this app's cache directory when the cache holds more than 100,000,000 bytes, using
 * deleteRecursively. Then it hands the names of all installed packages to a repository task on
 * TagDatabase.singleThreadExecutor, and last it refreshes the widgets. Each of those last two
 * steps has its own catch, so a failure in one does not stop the next. Any other Throwable ends
 * the run with Result.failure.
 */
package flar2.appdashboard;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import flar2.appdashboard.tags.TagDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayUtil;
import unnamed.AppRepository2;
import unnamed.WidgetAppearanceHelper;
import unnamed.RepositoryTask;

public class AppDashWorker extends Worker {
    public AppDashWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, leaving that
     * child's later siblings in place. A path that is neither a file nor a directory, such as a
     * missing one, gives false. When list() returns null the children are skipped, and the final
     * delete then fails if the directory is not empty.
     */
    public static boolean deleteRecursively(File path) {
        if (path.isDirectory()) {
            String[] children = path.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursively(new File(path, child));
                    if (!success) {
                        return false;
                    }
                }
            }
            return path.delete();
        } else if (path.isFile()) {
            return path.delete();
        } else {
            return false;
        }
    }

    @Override
    public final Result doWork() {
        try {
            Context context = getApplicationContext();
            ArrayUtil.init(context);
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            if (storageStatsManager != null) {
                UserHandle user = android.os.Process.myUserHandle();
                // The package info supplies the storage UUID that queryStatsForPackage needs;
                // NameNotFoundException or a stats error falls through to the outer catch and
                // fails the run.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo("flar2.appdashboard", PackageManager.MATCH_UNINSTALLED_PACKAGES);
                StorageStats storageStats = storageStatsManager.queryStatsForPackage(info.storageUuid, info.packageName, user);
                // The limit is decimal: 100,000,000 bytes is 100 MB, about 95.4 MiB.
                if (storageStats.getCacheBytes() > 100000000) {
                    File cacheDir;
                    // The dataDir/cache folder is used when it exists, and otherwise
                    // getCacheDir(). Either way the folder itself is removed along with its
                    // contents.
                    File statsCache = new File(context.getDataDir(),"cache");
                    if (statsCache != null && statsCache.exists()) {
                        cacheDir = statsCache;
                    } else {
                        cacheDir = context.getCacheDir();
                    }
                    if (cacheDir != null) {
                        // The result is ignored, so a partial delete still lets the job go on and
                        // succeed.
                        deleteRecursively(cacheDir);
                    }
                }
            }

            try {
                List<ApplicationInfo> officialApps = context.getPackageManager().getInstalledApplications(0);
                List<String> packages = new ArrayList<>(officialApps.size());
                for (ApplicationInfo officialApp : officialApps) {
                    packages.add(officialApp.packageName);
                }
                AppRepository2 repo = new AppRepository2((Application) context);
                // The task only runs later, on the single-thread executor, so doWork can return
                // success before the repository work ends, and errors inside that task never reach
                // this catch.
                TagDatabase.singleThreadExecutor.execute(new RepositoryTask(repo, packages, (byte) 1));
            } catch (Exception e) {
            }
            try {
                WidgetAppearanceHelper.refreshAll(context);
            } catch (Exception e) {
            }
            return Result.success();
        } catch (Throwable throwable) {
            return Result.failure();
        }
    }
}
