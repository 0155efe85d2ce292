/*
 * Backs up one installed package per call to remote storage, as a BackupService subclass. It
 * appends a BackupResult per outcome to the caller's list and records handled or skipped packages
 * in the inherited seenNames set. When the "pr" flag is on, it builds the backup in a cache folder
 * through createLocalBackup. It then copies each file into a remote
 * <root>/<package>/<versionCode><millis> folder, prunes older backups and rewrites the folder's
 * .appdash marker. Otherwise AppBackupHelper backs up the APK and returns a status code.
 * Certificate failures in either path are rethrown to the caller instead of being reported per
 * package.
 */
package flar2.appdashboard.backups.service;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.format.Formatter;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLHandshakeException;

import unnamed.AppBackupHelper;
import unnamed.AppUtils;
import unnamed.ArrayUtil;
import unnamed.BackupItem2;
import unnamed.BackupProvider;
import unnamed.BackupResult;
import unnamed.BackupService;
import unnamed.BackupType;
import unnamed.BaseTask;
import unnamed.ColorUtils2;
import unnamed.DocumentNode;
import unnamed.FeatureFlags;
import unnamed.FileUtils;
import unnamed.LocalDirectory;
import unnamed.PathFile;
import unnamed.RemoteSession;
import unnamed.ZeroUsageFilter;

public class BackupServiceRemote extends BackupService {


    public static final int defaultResult = 0;

    /**
     * Walks the cause chain looking for a TLS/certificate exception.
     */
    public static boolean isCertificateError(Exception e) {
        // Follows getCause until null. For example, an IOException wrapping an
        // SSLHandshakeException returns true, while a plain timeout with no such cause returns
        // false.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof SSLHandshakeException
                    || cause instanceof CertificateException
                    || cause instanceof CertPathValidatorException) {
                return true;
            }
        }
        return false;
    }

    /**
     * labels maps package names to display labels and is read only for packages that are no longer
     * installed. results is appended to and, on failure, trimmed back to the rows this call added.
     * backupProvider supplies the remote root for session.
     */
    public final void backupPackage(String packageName,
                                    PackageManager packageManager,
                                    HashMap labels,
                                    List results,
                                    BackupProvider backupProvider,
                                    RemoteSession session) {

        BackupType backupType = BackupType.APK;

        // The inherited part selections are copied into locals so the per-package override in
        // update or auto mode does not change the choices used for later packages.
        boolean backupData = this.backupData;
        boolean backupExt  = this.backupExt;
        boolean backupObb  = this.backupObb;
        boolean backupApk  = this.backupApk;

        // Do not backup self.
        if (packageName.equals("flar2.appdashboard")) {
            // The app itself is marked as seen but gets no result row.
            seenNames.add(packageName);
            return;
        }

        ApplicationInfo appInfo;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
            appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            // In auto mode a missing package is skipped silently; otherwise it is reported as not
            // installed under its label from the map, or its package name if absent. Both cases
            // mark it seen.
            if (!autoBackup) {
                final String label = (String) labels.getOrDefault(packageName, packageName);
                results.add(new BackupResult(label, getString(R.string.not_installed), backupType, 2));
            }
            seenNames.add(packageName);
            return;
        }

        if (appInfo == null) {
            results.add(new BackupResult(AppUtils.getAppLabel(this, packageName), getString(R.string.unknown_error), backupType, 2));
            seenNames.add(packageName);
            return;
        }

        final String label = AppUtils.getAppLabel(this, packageName);

        if (FeatureFlags.isEnabled("pr")) {
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(appInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (NullPointerException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                results.add(new BackupResult(label, getString(R.string.unknown_error), backupType, 2));
                return;
            }

            if (packageInfo == null) {
                results.add(new BackupResult(label, getString(R.string.unknown_error), backupType, 2));
                return;
            }

            // Marks where this package's rows begin in results, so the catch block can filter only
            // rows added after this point.
            int startIndex = results.size();
            // Declared outside the try so the catch can remove a partly uploaded remote folder and
            // the finally can remove the local cache folder.
            DocumentNode newBackup = null;
            LocalDirectory workDir = null;

            try {
                final DocumentNode root = backupProvider.getRootNode(session);
                // Each package gets its own remote folder under the provider root, holding the
                // icon, one subfolder per backup and the .appdash marker.
                final DocumentNode containing_folder = session.directory(root.getPath() + "/" + appInfo.packageName + "/");
                containing_folder.mkdirs();

                // Save icon.
                try {
                    // Icon failures are only logged; the backup goes on without an icon.
                    final Bitmap bitmap = ColorUtils2.toBitmap(ArrayUtil.loadAppIcon(this, appInfo.packageName));
                    BaseTask.saveIcon(session.getFile(containing_folder.getPath() + "/icon"), bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Index 0 is taken below as the newest backup, both for choosing parts and for
                // pruning.
                final ArrayList<DocumentNode> existingItems = BaseTask.listChildren(containing_folder);

                // When updating all backups or backing up automatically, back up
                // the same parts that the newest existing backup contains.
                if (updateAllBackups || autoBackup) {
                    // The parts become the union of names in the newest backup. For example, one
                    // holding base.apk and data gives backupApk and backupData true, with ext and
                    // obb false. With no earlier backup, everything is cleared and the APK-only
                    // fallback below applies.
                    if (!existingItems.isEmpty()) {
                        backupData = false;
                        backupObb = false;
                        backupExt = false;
                        backupApk = false;
                        for (BackupItem2 s : (List<BackupItem2>) existingItems.get(0).getItems()) {
                            backupData = backupData || s.getName().equals("data");
                            backupExt = backupExt || s.getName().equals("ext");
                            backupObb = backupObb || s.getName().equals("obb");
                            backupApk = backupApk || s.getName().endsWith(".apk") || s.getName().endsWith(".apks");
                        }
                    } else {
                        backupData = backupObb = backupExt = backupApk = false;
                    }

                    // Check available space
                    long remote_space = BaseTask.getFreeSpace(this);
                    // A free-space result of -1 is reported as a network problem, and the package
                    // is skipped without being marked seen.
                    if (remote_space == -1) {
                        results.add(new BackupResult(label, getString(R.string.check_network), backupType, 2));
                        donotNotify = false;
                        return;
                    } else {
                        // The estimate covers the base and split APKs plus, when data is chosen,
                        // disk usage of both data folders; ext and obb are not counted. With a 40
                        // MB base APK, a 10 MB split and 100 MB of data against 120 MB free, 150
                        // MB is needed and the status 3 row shows both sizes.
                        long backup_size = 0;

                        if (appInfo.splitPublicSourceDirs != null) {
                            for (String s : appInfo.splitPublicSourceDirs) {
                                final PathFile file = FileUtils.toPathFile(s);
                                backup_size += file.length();
                            }
                        }
                        backup_size += FileUtils.toPathFile(appInfo.publicSourceDir).length();

                        if (backupData) {
                            final PathFile deviceDir = FileUtils.toPathFile(appInfo.deviceProtectedDataDir);
                            if (deviceDir.exists()) {
                                backup_size += Tools.getDiskUsage(deviceDir, true);
                            }
                            final PathFile dataDir = FileUtils.toPathFile(appInfo.dataDir);
                            if (dataDir.exists()) {
                                backup_size += Tools.getDiskUsage(dataDir, true);
                            }
                        }
                        if ((backup_size > remote_space)) {
                            results.add(new BackupResult(getString(R.string.no_free_space),getString(R.string.required)+"\n"+Formatter.formatFileSize(this, backup_size)+"\n\n"+getString(R.string.available) + "\n " + Formatter.formatFileSize(this, remote_space), backupType, 3));
                            donotNotify = false;
                            return;
                        }
                    }

                }

                // Back up the APK if no part is selected
                if (!backupApk && !backupData && !backupExt && !backupObb) {
                    // Ensures every run uploads at least the APK when no part is selected.
                    backupApk = true;
                }

                final long unique_id = System.currentTimeMillis();
                final String backupName = String.valueOf(packageInfo.versionCode) + unique_id;
                final File cacheDir = new File(getCacheDir(), backupName);
                {
                    final LocalDirectory dir;
                    // An existing folder with this name is reused; if it can neither be found nor
                    // created, the package fails without being marked seen.
                    if (cacheDir.isDirectory() || cacheDir.mkdir()) {
                        dir = new LocalDirectory(cacheDir);
                    } else {
                        dir = null;
                    }

                    if (dir == null) {
                        results.add(new BackupResult(label, getString(R.string.unknown_error), backupType, 2));
                        return;
                    }
                    workDir = dir;
                }

                // Reset after the cache folder exists so that the rows createLocalBackup adds are
                // the ones filtered if copying fails.
                startIndex = results.size();

                // Copy to remote if local contents are valid
                if (createLocalBackup(appInfo, workDir, backupApk, backupData, backupExt, backupObb, packageName, results, label)) {
                    final DocumentNode backupDir = session.directory(containing_folder.getPath() + "/" + packageInfo.versionCode + unique_id);
                    backupDir.mkdirs();
                    newBackup = backupDir;

                    // Files are copied flat from the cache folder into the new remote folder. A
                    // null listing becomes an empty array, leaving an empty remote backup rather
                    // than throwing.
                    for (File f : Objects.requireNonNullElse(new File(getApplicationContext().getCacheDir(), backupName).listFiles(), new File[0])) {
                        BaseTask.copyToRemote(session.getFile(newBackup.getPath() + "/" + f.getName()), f);
                    }

                    // Once the new backup is copied, the oldest go. This keeps pbm - 1 old
                    // backups, so pbm remain with the new one. With pbm = 3 and 5 existing items,
                    // indices 4, 3 and 2 are deleted, leaving 2 plus the new one. This relies on
                    // the list being newest first. Failed deletions are skipped.
                    int oldestBackupsToDelete = FeatureFlags.getBackupLimit(packageName);
                    if (oldestBackupsToDelete > 0 && existingItems.size() >= oldestBackupsToDelete) {
                        int lastToDelete = existingItems.size() - 1;
                        final int firstToDelete = oldestBackupsToDelete - 1;
                        for (int i = lastToDelete; i >= firstToDelete; i--) {
                            try {
                                existingItems.get(i).delete();
                            } catch (Exception e) {
                                // I guess we just continue
                            }
                        }
                    }

                    // Every old .appdash file is removed first, so after the create below the new
                    // marker is the folder's only .appdash file.
                    for (BackupItem2 backupsFlag : (List<BackupItem2>) containing_folder.getItems()) {
                        if (backupsFlag.getName().endsWith(".appdash")) {
                            backupsFlag.delete();
                        }
                    }

                    final String backupFileName = buildBackupFileName(label, packageInfo.versionName, backupName);
                    session.getFile(containing_folder.getPath() + "/" + backupFileName).create();

                    // Backup copied successfully.
                    seenNames.add(packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // subList is a view, so removeIf with the ZeroUsageFilter predicate drops matching
                // rows from results itself, limited to the rows added since startIndex.
                results.subList(startIndex, results.size()).removeIf(new ZeroUsageFilter((byte) 0));
                // A certificate problem is not specific to this package, so
                // rethrow it instead of reporting a per-app "unknown error".
                if (isCertificateError(e))
                    throw (e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e));
                // Any other failure becomes an unknown-error row, and the partly uploaded remote
                // folder is deleted, ignoring errors from the delete.
                results.add(new BackupResult(label, getString(R.string.unknown_error), backupType, 2));
                if (newBackup != null) {
                    try {
                        newBackup.delete();
                    } catch (Exception ignored) {
                    }
                }
            } finally {
                // Runs on success, failure and any return after the cache folder was made, so the
                // local copy never outlives the call. Errors from the delete are ignored.
                if (workDir != null) {
                    try {
                        workDir.delete();
                    } catch (Exception ignored) {
                    }
                }
            }

        } else if (backupApk){
            int resultCode;
            try {
                resultCode = new AppBackupHelper(getApplication(), (byte) 0)
                        .backupAppToStorage(getApplicationContext(), appInfo);
            } catch (Exception e) {
                e.printStackTrace();
                // A certificate problem is not specific to this app, so rethrow it.
                if (isCertificateError(e))
                    throw (e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e));
                resultCode = 2;
            }

            // Codes map as 0 success, 1 already backed up (hidden in auto mode), 3 no free space;
            // 2, also set when the helper throws, and any other code report an unknown error. Only
            // 0 and 1 mark the package seen.
            if (resultCode == 0) {
                results.add(new BackupResult(label, getString(R.string.success), backupType, 0));
                seenNames.add(packageName);
            } else if (resultCode == 1) {
                if (!autoBackup) {
                    results.add(new BackupResult(label, getString(R.string.backup_exists), backupType, 1));
                }
                // Already in backup list
                seenNames.add(packageName);
            } else if (resultCode == 3) {
                results.add(new BackupResult(label, getString(R.string.no_free_space), backupType, 2));
            } else {
                results.add(new BackupResult(label, getString(R.string.unknown_error), backupType, 2));
            }
        }
    }
}
