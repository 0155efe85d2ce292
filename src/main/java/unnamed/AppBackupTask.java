/*
 * Backs up one installed app per call, given its package name, as the per-package step of a
 * BackupWorker run. It skips the dashboard's own package and does nothing once the worker is
 * stopped. When the "pr" feature flag is set, it reads the newest existing backup in the app's
 * archive folder to decide which parts to save again (APK, data, external files, OBB). It then
 * checks free space, writes those parts into a cache directory, and only if every part succeeded
 * copies them into a new version folder, prunes old backups and rewrites the marker file.
 * Otherwise it leaves the work to AppBackupHelper.backupAppToStorage. Progress and counter updates
 * go through the worker's handler and only while the worker has a notification.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import flar2.appdashboard.backups.worker.BackupWorker;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Holds the worker, package manager and storage given at construction and reads them on every
 * accept call, so one instance can be reused across a whole batch of package names.
 */
public final class AppBackupTask implements Consumer<String> {
    /**
     * Supplies the application context, the stop flag, the notification and handler for progress,
     * the archive that backups are written into, and the shared work counter.
     */
    public final BackupWorker worker;
    public final PackageManager packageManager;
    public final BackupProvider storage;

    public AppBackupTask(BackupWorker worker, PackageManager packageManager, BackupProvider storage) {
        this.worker = worker;
        this.packageManager = packageManager;
        this.storage = storage;
    }

    @Override
    public final void accept(String packageName) {
        PackageManager packageManager = this.packageManager;
        BackupProvider storage = this.storage;
        Context context = this.worker.getApplicationContext();
        AppBackupTask appBackupTask = this;
        // A stopped worker turns every later call into a no-op, so the remaining packages in a
        // batch are skipped without touching the counter.
        if (!packageName.equals("flar2.appdashboard") && !appBackupTask.worker.isStopped()) {
            String appName = AppUtils.getAppLabel(context, packageName);
            if (appBackupTask.worker.notification != null)
                appBackupTask.worker.handler.post(new ProgressUpdate(appBackupTask.worker, appName, (byte) 0));
            ApplicationInfo applicationInfo;
            try {
                // A package that cannot be found ends the call silently, and the work counter is
                // not incremented for it.
                applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (applicationInfo == null) {
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            // The flag chooses between the step-by-step backup below and the single helper call in
            // the else branch.
            if (FeatureFlags.getBoolean("pr")) {
                PackageInfo packageInfo;
                try {
                    // PackageInfo is needed for versionCode and versionName, which go into the
                    // cache, version folder and marker names.
                    packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (packageInfo == null) {
                        return;
                    }
                } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                    return;
                }
                try {
                    DocumentNode appsDir = storage.getRootNode(appBackupTask.worker.getArchive());
                    // The app folder is the storage root path plus "/" plus the package name, and
                    // mkdirs creates it on the first backup.
                    DocumentNode appFolder = appBackupTask.worker.getArchive().directory(appsDir.getPath() + "/" + applicationInfo.packageName + "/");
                    appFolder.mkdirs();
                    try {
                        // A failed icon write is only logged; the backup goes on without an icon.
                        Bitmap iconBitmap = ColorUtils2.toBitmap(IconLoader.loadIcon(context, applicationInfo.packageName));
                        BaseTask.writeBitmap(appBackupTask.worker.getArchive().file(appFolder.getPath() + "/icon"), iconBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    boolean hasApk = false;
                    boolean hasData = false;
                    boolean hasExt = false;
                    boolean hasObb = false;
                    // The same list is used again after a successful backup to prune old entries
                    // against the per-app limit.
                    List<DocumentNode> backups = BaseTask.listBackups(appFolder);
                    if (backups.size() > 0) {
                        // The newest backup decides which parts are saved again
                        Iterator backupItem = backups.get(0).listFiles().iterator();
                        while (backupItem.hasNext()) {
                            BackupItem2 item = (BackupItem2) backupItem.next();
                            if (item.getName().endsWith(".apk") || item.getName().endsWith(".apks")) {
                                hasApk = true;
                            }
                            if (item.getName().equals("data")) {
                                hasData = true;
                            }
                            if (item.getName().equals("ext")) {
                                hasExt = true;
                            }
                            if (item.getName().equals("obb")) {
                                hasObb = true;
                            }
                        }
                    }
                    // Example: if the newest backup holds only a "data" entry, hasData is true and
                    // hasApk false, so includeApk below is false and only the data archives are
                    // written again.
                    boolean hasApk2 = hasApk;
                    boolean hasData2 = hasData;
                    boolean hasExt2 = hasExt;
                    boolean hasObb2 = hasObb;
                    // With no earlier backup parts the APK is always saved
                    boolean includeApk = (!hasApk2 && !hasData2 && !hasExt2 && !hasObb2) ? true : hasApk2;
                    // A result of -1 ends the call before anything is written.
                    long freeSpace = BaseTask.getFreeSpace(context);
                    if (freeSpace == -1L) {
                        return;
                    }
                    long apkTotalSize = 0;
                    // The size estimate adds every split APK to the base APK, so split installs
                    // are measured in full.
                    if (applicationInfo.splitPublicSourceDirs != null) {
                        String[] split = applicationInfo.splitPublicSourceDirs;
                        int length = split.length;
                        for (int i2 = 0; i2 < length; i2++) {
                            String s = split[i2];
                            apkTotalSize += FileUtils.fromPath(s).length();
                        }
                    }
                    apkTotalSize += FileUtils.fromPath(applicationInfo.publicSourceDir).length();
                    long totalSize = apkTotalSize;
                    // The two data directories are counted only when data will be archived; a
                    // directory that does not exist adds nothing.
                    if (hasData2) {
                        PathFile dataDeviceProtectedDir = FileUtils.fromPath(applicationInfo.deviceProtectedDataDir);
                        if (dataDeviceProtectedDir.exists()) {
                            totalSize += Tools.getDiskUsage(dataDeviceProtectedDir, true);
                        }
                        PathFile dataDir = FileUtils.fromPath(applicationInfo.dataDir);
                        if (dataDir.exists()) {
                            totalSize += Tools.getDiskUsage(dataDir, true);
                        }
                    }
                    // Example: 80 MB of APKs plus 30 MB of data against 100 MB free gives 110 >
                    // 100, so the call returns and nothing is written.
                    if (totalSize > freeSpace) {
                        return;
                    }
                    long timestamp = System.currentTimeMillis();
                    long versionCode = (long) packageInfo.versionCode;
                    // The name joins versionCode and timestamp as strings, so version 42 at time
                    // 1000 gives "421000"; the same string names the version folder and marker
                    // later, and the listing step rebuilds this path.
                    File cacheFile = new File(context.getCacheDir(), String.valueOf(versionCode) + timestamp);
                    // An existing directory is reused; if it is not a directory and mkdir fails,
                    // the call returns without a backup.
                    DocumentFile cacheDocument = (cacheFile.isDirectory() || cacheFile.mkdir()) ? new LocalDirectory(cacheFile) : null;
                    if (cacheDocument == null) {
                        return;
                    }
                    AppBackupHelper backupHelper = new AppBackupHelper(context, (byte) 0);
                    // Any nonzero result from saveAppBackup counts as one error, and each failed
                    // part below adds one more; only a total of zero commits the backup.
                    int errorCount = backupHelper.saveAppBackup(applicationInfo, cacheDocument, includeApk) == 0 ? 0 : 1;
                    if (hasData2) {
                        // "data" holds the archive of applicationInfo.dataDir and "pdata" that of
                        // deviceProtectedDataDir, each written through a content-resolver
                        // descriptor opened in "w" mode.
                        DocumentFile dataDir2 = cacheDocument.findFile("data");
                        if (dataDir2 == null) {
                            dataDir2 = cacheDocument.createFile("data");
                        }
                        try {
                            ParcelFileDescriptor dataFd = context.getContentResolver().openFileDescriptor(dataDir2.getUri(), "w");
                            // writeArchive reports a failed archive by returning false.
                            if (!NetworkUtils.writeArchive(context, applicationInfo.dataDir, dataFd, true, applicationInfo.packageName)) errorCount++;
                            dataFd.close();
                        } catch (IOException fe) {
                            fe.printStackTrace();
                            errorCount++;
                        }
                    }
                    if (hasData2) {
                        DocumentFile dataDir3 = cacheDocument.findFile("pdata");
                        if (dataDir3 == null) {
                            dataDir3 = cacheDocument.createFile("pdata");
                        }
                        try {
                            ParcelFileDescriptor pdataFd = context.getContentResolver().openFileDescriptor(dataDir3.getUri(), "w");
                            if (!NetworkUtils.writeArchive(context, applicationInfo.deviceProtectedDataDir, pdataFd, true, applicationInfo.packageName)) errorCount++;
                            pdataFd.close();
                        } catch (IOException pde) {
                            pde.printStackTrace();
                            errorCount++;
                        }
                    }
                    if (hasExt2) {
                        // This catch takes any Exception, so a failure while building the path or
                        // opening the descriptor also counts as an error.
                        try {
                            // Two getParentFile steps up from this app's external files directory
                            // reach the shared directory of per-app folders, and the target
                            // package name is appended to it.
                            String extPath = context.getExternalFilesDir(null).getParentFile().getParentFile().getAbsolutePath() + "/" + packageName;
                            DocumentFile extDir = cacheDocument.findFile("ext");
                            if (extDir == null) {
                                extDir = cacheDocument.createFile("ext");
                            }
                            ParcelFileDescriptor extFd = context.getContentResolver().openFileDescriptor(extDir.getUri(), "w");
                            if (!NetworkUtils.writeArchive(context, extPath, extFd, true, applicationInfo.packageName)) errorCount++;
                            extFd.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            errorCount++;
                        }
                    }
                    if (hasObb2) {
                        try {
                            // The parent of this app's OBB directory plus the target package name
                            // gives the target app's OBB folder; this is the only part archived
                            // with false as the fourth writeArchive argument.
                            String obbPath = context.getObbDir().getParentFile().getAbsolutePath() + "/" + packageName;
                            DocumentFile obbFileDir = cacheDocument.findFile("obb");
                            if (obbFileDir == null) {
                                obbFileDir = cacheDocument.createFile("obb");
                            }
                            ParcelFileDescriptor obbFd = context.getContentResolver().openFileDescriptor(obbFileDir.getUri(), "w");
                            if (!NetworkUtils.writeArchive(context, obbPath, obbFd, false, applicationInfo.packageName)) errorCount++;
                            obbFd.close();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            errorCount++;
                        }
                    }
                    // With any error nothing is copied into the archive, so the existing backups
                    // and marker stay as they were.
                    if (errorCount == 0) {
                        DocumentNode versionDir = appBackupTask.worker.getArchive().directory(appFolder.getPath() + "/" + ((long) packageInfo.versionCode) + timestamp);
                        versionDir.mkdirs();
                        // A null listing becomes an empty array, which leaves an empty version
                        // folder instead of failing the loop.
                        File[] files = new File(context.getCacheDir(), String.valueOf(versionCode) + timestamp).listFiles();
                        if (files == null) {
                            files = new File[0];
                        }
                        int i3 = files.length;
                        for (int i4 = 0; i4 < i3; i4++) {
                            File file = files[i4];
                            BaseTask.copyFileToNode(appBackupTask.worker.getArchive().file(versionDir.getPath() + "/" + file.getName()), file);
                        }
                        // A limit of zero or less turns pruning off.
                        int limit = FeatureFlags.getBackupLimit(packageName);
                        // Pruning runs once the new backup is written, so a failed run leaves the
                        // old ones.
                        if (limit > 0 && backups.size() >= limit) {
                            // The list was taken before the new backup was added, so the indices
                            // from limit-1 onward are removed; with limit 3 and five old backups
                            // it deletes indices 4, 3 and 2, which leaves two old ones plus the
                            // new one, three in all.
                            for (int i = backups.size() - 1; i >= limit - 1; i--) {
                                try {
                                    backups.get(i).delete();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Every earlier .appdash marker is removed so the folder ends with only
                        // the one created next.
                        for (BackupItem2 oldItem : (List<BackupItem2>) appFolder.listFiles()) {
                            if (oldItem.getName().endsWith(".appdash")) {
                                oldItem.delete();
                            }
                        }
                        // The marker is a hidden file whose name carries the app label,
                        // versionName and the versionCode-plus-timestamp string.
                        appBackupTask.worker.getArchive().file(appFolder.getPath() + "/" + "." + appName + "-vn-" + packageInfo.versionName + "-vc-" + String.valueOf(versionCode) + timestamp + ".appdash").create();
                    }
                    // The cache directory is removed whether or not the backup was committed.
                    cacheDocument.delete();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            } else {
                try {
                    // Any exception from the helper is only logged, and the counter is still
                    // incremented below.
                    AppBackupHelper backupHelper2 = new AppBackupHelper(context, (byte) 0);
                    backupHelper2.backupAppToStorage(context, applicationInfo);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            // Reached by both paths; the early returns above skip it, so the counter and progress
            // update only count packages that got this far.
            int completedCount = appBackupTask.worker.workCounter.incrementAndGet();
            if (appBackupTask.worker.notification != null)
                appBackupTask.worker.handler.post(new CounterUpdate(appBackupTask.worker, completedCount, (byte) 0));
        }
    }
}
