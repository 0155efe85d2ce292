/*
 * Backs up installed apps to an SMB share, one package at a time. startBackupTask hands the
 * package list, the current status string and a time-based id to a BackupJob on the shared
 * executor. The job then calls backupPackage, which appends BackupResult entries to the caller's
 * files list and adds a package to seenNames once it has been backed up or can be skipped. With
 * the "pr" flag on, a backup is built in a local cache folder and uploaded to a new timestamped
 * folder under the package's folder on the share. Older backups are then pruned to the limit and a
 * marker file is written; with the flag off, only an APK backup is made through AppBackupHelper.
 */
package flar2.appdashboard.backups.service;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.format.Formatter;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import java.io.OutputStream;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;

import unnamed.AppBackupHelper;
import unnamed.BackupJob;
import unnamed.AppUtils;
import unnamed.BackupResult;
import unnamed.BackupService;
import unnamed.BackupType;
import unnamed.ColorUtils2;
import unnamed.FeatureFlags;
import unnamed.FileUtils;
import unnamed.IconLoader;
import unnamed.LocalDirectory;
import unnamed.PathFile;
import unnamed.SmbDirectory;
import unnamed.SmbEntry;
import unnamed.SmbSession;

public class BackupServiceSMB extends BackupService {

    /**
     * Compared with the code that backupAppToStorage returns; the other codes it handles, 1 and 3,
     * are written as literals.
     */
    public static final int STATUS_SUCCESS = 0;

    /*
    Start the backup
     */
    @Override
    public final void startBackupTask() {

        String partitionKeys = this.currentStatus;
        String[] packageNames = this.packageNames;
        int progressCounter = packageNames.length;
        // Casting the millisecond clock to int keeps only its low 32 bits, so the id wraps around
        // and can be negative.
        int jobId = (int) Calendar.getInstance().getTimeInMillis();

        // The shared counter is raised before the job is queued, so the job is counted while it
        // waits on the executor.
        activeJobs.incrementAndGet();

        // progressCounter is the number of packages in this batch.
        BackupJob backupJobFragment1 = new BackupJob(this, packageNames, jobId, progressCounter, partitionKeys, 1);
        executor.submit(backupJobFragment1);

    }

    /**
     * Progress messages are ignored by this service.
     */
    @Override
    public final void onBackupProgress(String str) {
    }

    public final void backupPackage(String packageName, PackageManager packageManager, HashMap<String, String> appList, List<BackupResult> files, SmbSession smbSession) {
        // The app never backs itself up; it only marks itself as seen so it counts as handled.
        if (packageName.equals("flar2.appdashboard")) {
            seenNames.add(packageName);
            return;
        }
        // Local copies of the settings, so update and auto mode can overwrite them below without
        // changing the service fields. Note the pairing: obbDataArg comes from backupExt and
        // matches an "ext" entry, while mediaArg comes from backupObb and matches "obb".
        boolean appdataArg = backupData;
        boolean obbDataArg = backupExt;
        boolean mediaArg = backupObb;
        boolean apkArg = backupApk;

        ApplicationInfo splitApkPaths;
        try {
            // GET_UNINSTALLED_PACKAGES also lets the lookup find packages that were uninstalled
            // but whose data was kept.
            splitApkPaths = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            // During auto backup a missing package is skipped silently. Otherwise it is reported
            // under its label from appList, or under the package name when appList has no entry.
            if (!autoBackup) {
                String t = appList.getOrDefault(packageName, packageName);
                files.add(new BackupResult(t, getString(R.string.not_installed), BackupType.APK, 2));
            }
            seenNames.add(packageName);
            return;
        }

        if (splitApkPaths == null) {
            files.add(new BackupResult(AppUtils.getAppLabel(this, packageName), getString(R.string.unknown_error), BackupType.APK, 2));
            seenNames.add(packageName);
            return;
        }

        String name = AppUtils.getAppLabel(this, packageName);
        String t = name;

        // With the flag off, only the apkArg branch runs. If apkArg is false, nothing is recorded
        // and the package is not added to seenNames.
        if (FeatureFlags.isEnabled("pr")) {
            PackageInfo packageInfo;

            try {
                packageInfo = packageManager.getPackageInfo(splitApkPaths.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (NullPointerException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                files.add(new BackupResult(t, getString(R.string.unknown_error), BackupType.APK, 2));
                // This return and the next leave the package out of seenNames.
                return;
            }

            if (packageInfo == null) {
                files.add(new BackupResult(t, getString(R.string.unknown_error), BackupType.APK, 2));
                return;
            }

            // These are declared outside the try so the catch and finally blocks can clean up what
            // was created.
            SmbDirectory backupDirectoryWithTimeStamp = null;

            boolean backupDirectoryWithTimeStampCreated = false;

            LocalDirectory tempDirectory = null;

            try {
                SmbDirectory smbShare1 = SmbSession.getBackupRoot(smbSession);
                String icon_filename = splitApkPaths.packageName;
                SmbDirectory smbDirectory3 = new SmbDirectory(smbSession, smbShare1.path + "/" + icon_filename + "/");
                String smbDir = smbDirectory3.path;
                smbDirectory3.mkdirs();

                // Writing the icon is best effort: any failure is printed and the backup goes on
                // without it.
                try {
                    Bitmap bitmap = ColorUtils2.toBitmap(IconLoader.getAppIcon(this, splitApkPaths.packageName));
                    String fileName = smbDir + "/icon";
                    switch (fileName) {
                        case ".":
                        case "/":
                        case "..":
                            // The provided pathname is not an SMB path
                            throw new RuntimeException("The given path name is not a valid SMB path");
                        default:
                            DiskShare share = smbSession.getShare();
                            // FILE_OVERWRITE_IF replaces an icon left by an earlier backup. The
                            // PNG quality argument has no effect because PNG is lossless.
                            com.hierynomus.smbj.share.File fileHandle = share.openFile(SmbSession.toSharePath(fileName), EnumSet.of(AccessMask.MAXIMUM_ALLOWED), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OVERWRITE_IF, null);
                            try (OutputStream out = fileHandle.getOutputStream()) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                            }
                            break;
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // The list is taken before the new backup is uploaded, so it holds only earlier
                // backups; the pruning below depends on that.
                ArrayList<SmbDirectory> directories = SmbSession.listBackups(smbDirectory3);
                boolean shouldCheckDir = updateAllBackups || autoBackup;
                // Take what to back up from the latest existing backup and check free space
                if (shouldCheckDir) {
                    // In update or auto mode the selection is rebuilt from the entries of
                    // directories.get(0). For example, "data" plus "base.apk" sets appdataArg and
                    // apkArg. With no earlier backup all four stay false, and the APK-only default
                    // below applies.
                    appdataArg = false;
                    obbDataArg = false;
                    mediaArg = false;
                    apkArg = false;
                    if (!directories.isEmpty()) {
                        Iterator<SmbEntry> it = directories.get(0).listFiles().iterator();
                        while (it.hasNext()) {
                            SmbEntry entry = it.next();
                            if (entry.getName().equals("data")) {
                                appdataArg = true;
                            }
                            if (entry.getName().equals("ext")) {
                                obbDataArg = true;
                            }
                            if (entry.getName().equals("obb")) {
                                mediaArg = true;
                            }
                            if (entry.getName().endsWith(".apk") || entry.getName().endsWith(".apks")) {
                                apkArg = true;
                            }
                        }
                    }
                    SmbSession sisi2 = null;
                    long freeSpace = -1;

                    try {
                        // A separate session is opened only to read the share's free space.
                        sisi2 = SmbSession.open(this);
                        freeSpace = sisi2.getShare().getShareInformation().getFreeSpace();
                        sisi2.close();
                    } catch (NullPointerException | IOException e2) {
                        e2.printStackTrace();
                        freeSpace = -1;
                    }

                    // -1 marks a failed query, so the package gets a network error and is left out
                    // of seenNames. The finally block still runs, with tempDirectory still null.
                    if (freeSpace == -1) {
                        files.add(new BackupResult(name, getString(R.string.check_network), BackupType.APK, 2));
                        donotNotify = false;
                        return;
                    }

                    // The required size is the base APK plus any split APKs, plus the disk usage
                    // of both data folders when data is selected. ext and obb content is not
                    // counted.
                    long totalSize = 0;

                    if (splitApkPaths.splitPublicSourceDirs != null) {
                        for (String splitApkPath : splitApkPaths.splitPublicSourceDirs) {
                            PathFile splitApkFile = FileUtils.toPathFile(splitApkPath);
                            totalSize += splitApkFile.length();
                        }
                    }

                    PathFile apkFile = FileUtils.toPathFile(splitApkPaths.publicSourceDir);
                    totalSize += apkFile.length();

                    if (appdataArg) {
                        PathFile deviceProtectedDataDir = FileUtils.toPathFile(splitApkPaths.deviceProtectedDataDir);
                        if (deviceProtectedDataDir.exists()) {
                            totalSize += Tools.getDiskUsage(deviceProtectedDataDir, true);
                        }

                        PathFile dataDir = FileUtils.toPathFile(splitApkPaths.dataDir);
                        if (dataDir.exists()) {
                            totalSize += Tools.getDiskUsage(dataDir, true);
                        }
                    }

                    // For example, 500 MB needed against 300 MB free records a result titled
                    // no_free_space, with both sizes formatted in the text.
                    if (totalSize > freeSpace) {
                        Spannable.Factory spannableFactory = Tools.spannableFactory;
                        String stringx = Formatter.formatFileSize(this, totalSize);
                        String stringxx = Formatter.formatFileSize(this, freeSpace);
                        String str3 = getString(R.string.required) + "\n" + stringx + "\n\n" + getString(R.string.available) + "\n " + stringxx;
                        files.add(new BackupResult(getString(R.string.no_free_space), str3, BackupType.APK, 3));
                        donotNotify = false;
                        return;
                    }
                }

                // Back up the APK when nothing else is selected
                boolean noData = apkArg;
                // noData ends up true when the APK is selected or when nothing at all is selected.
                // When only data is selected it stays false, and no APK is copied.
                if (!apkArg && !appdataArg && !obbDataArg && !mediaArg) {
                    noData = true;
                }

                //temp directory
                long backupTime = System.currentTimeMillis();
                // The versionCode digits are joined directly to the millisecond time: versionCode
                // 42 at time 1000 gives "421000". The same string names the cache folder and the
                // remote folder, and it is passed to buildBackupFileName.
                String packageInfoWithTimeStamp = String.valueOf(packageInfo.versionCode) + backupTime;
                File tempDirectoryCache = new File(getCacheDir(), packageInfoWithTimeStamp);
                // An existing folder with this name is reused. If it can't be created, the package
                // is reported as an unknown error.
                if (tempDirectoryCache.isDirectory() || tempDirectoryCache.mkdir()) {
                    tempDirectory = new LocalDirectory(tempDirectoryCache);
                } else {
                    tempDirectory = null;
                }

                if (tempDirectory == null) {
                    files.add(new BackupResult(t, getString(R.string.unknown_error), BackupType.APK, 2));
                    return;
                }

                //what to backup

                if (!createLocalBackup(splitApkPaths, tempDirectory, noData, appdataArg, obbDataArg, mediaArg, packageName, files, t)) {
                    // Returns without uploading and without marking the package as seen; finally
                    // still deletes the temp folder.
                    return;
                }

                // Upload the local backup files into a new timestamped directory
                backupDirectoryWithTimeStamp = new SmbDirectory(smbSession, smbDir + "/" + packageInfo.versionCode + backupTime);
                backupDirectoryWithTimeStamp.mkdirs();
                // The flag is set only after mkdirs, so the catch block deletes only a folder this
                // call created.
                backupDirectoryWithTimeStampCreated = true;
                // Only the top-level files in the cache folder are uploaded. A null listing is
                // treated as empty, which leaves an empty folder on the share.
                File[] fileArr = new File(getApplicationContext().getCacheDir(), packageInfoWithTimeStamp).listFiles();
                if (fileArr == null) {
                    fileArr = new File[0];
                }
                int length = fileArr.length;
                int i4 = 0;
                while (i4 < length) {
                    File localFile = fileArr[i4];
                    SmbEntry entryX = new SmbEntry(smbSession, backupDirectoryWithTimeStamp.path + "/" + localFile.getName());
                    SmbEntry smbEntryX = entryX;
                    // A failed upload throws into the outer catch, which removes the partly filled
                    // timestamped folder.
                    SmbSession.upload(smbEntryX, localFile);
                    i4++;
                }
                //Get backup limits
                int intOld = 0;
                int smbI = FeatureFlags.getBackupLimit(packageName);
                // Once the new backup is uploaded, old backups from index N-1 onward are deleted
                // for a limit of N, so N remain with the new one. Example: N=3 and 5 backups
                // deletes indices 4, 3 and 2 and keeps 0 and 1. A limit of 0 or less means no
                // limit. Failed deletes are ignored.
                if (smbI > 0 && directories.size() >= smbI) {
                    // Pruning runs only after every upload has succeeded, so a failed upload
                    // leaves the older backups in place.
                    intOld = smbI - 1;
                    for (int i3 = directories.size() - 1; i3 >= intOld; i3--) {
                        try {
                            directories.get(i3).delete();
                        } catch (Exception e3) {
                        }
                    }
                }
                // Any ".appdash" files already in the package folder are removed before the new
                // marker is written.
                Iterator<SmbEntry> it2 = smbDirectory3.listFiles().iterator();
                while (it2.hasNext()) {
                    SmbEntry entryX = it2.next();
                    if (entryX.getName().endsWith(".appdash")) {
                        DiskShare entryShare = entryX.session.getShare();
                        entryShare.rm(SmbSession.toSharePath(entryX.path));
                    }
                }
                String packageName1 = name;
                String versionName = packageInfo.versionName;
                String fileName = smbDir + "/" + buildBackupFileName(packageName1, versionName, packageInfoWithTimeStamp);

                switch (fileName) {
                    case ".":
                    case "/":
                    case "..":
                        // The provided pathname is not an SMB path
                        throw new RuntimeException("The given path name is not a valid SMB path");
                    default:
                        // The marker is created empty and closed at once; its name is the only
                        // data it carries. The package counts as seen only after this step.
                        com.hierynomus.smbj.share.File smbFileX = smbSession.getShare().openFile(SmbSession.toSharePath(fileName), EnumSet.of(AccessMask.GENERIC_ALL), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OVERWRITE_IF, null);

                        smbFileX.close();
                        // Mark the package as backed up
                        seenNames.add(packageName);
                }

                // Returning from inside the try still runs finally, which deletes the local temp
                // copy.
                return;
            } catch (Exception e2) {
                // Any failure is reported as an unknown error and the package stays out of
                // seenNames. Old backups that were already pruned before a later failure are not
                // restored.
                e2.printStackTrace();
                files.add(new BackupResult(t, getString(R.string.unknown_error), BackupType.APK, 2));

                if (backupDirectoryWithTimeStampCreated && backupDirectoryWithTimeStamp != null) {
                    try {
                        // A failed delete is ignored, so a partial folder can stay on the share.
                        backupDirectoryWithTimeStamp.delete();
                    } catch (Exception e5) {
                    }
                }
            } finally {
                // The temp folder is deleted on every exit from the try, including success and the
                // early returns.
                if (tempDirectory != null) {
                    try {
                        tempDirectory.delete();
                    } catch (Exception e6) {
                    }
                }
            }
        } else if (apkArg) {
            int result;
            try {
                // The helper's result decides what is recorded: 0 is success and 1 means the
                // backup already exists. 3 means no free space, and any other value is an unknown
                // error.
                result = new AppBackupHelper(getApplication(), (byte) 0).backupAppToStorage(getApplicationContext(), splitApkPaths);
            } catch (Exception e) {
                e.printStackTrace();
                files.add(new BackupResult(t, getString(R.string.unknown_error), BackupType.APK, 2));
                return;
            }
            if (result == STATUS_SUCCESS) {
                files.add(new BackupResult(t, getString(R.string.success), BackupType.APK, 0));
                seenNames.add(packageName);
            } else if (result == 1) {
                // An existing backup is reported only outside auto backup, but the package is
                // marked seen in both cases. Codes 3 and other failures leave it unseen.
                if (!autoBackup) {
                    files.add(new BackupResult(t, getString(R.string.backup_exists), BackupType.APK, 1));
                }
                seenNames.add(packageName);
            } else if (result == 3) {
                files.add(new BackupResult(t, getString(R.string.no_free_space), BackupType.APK, 2));
            } else {
                files.add(new BackupResult(t, getString(R.string.unknown_error), BackupType.APK, 2));
            }
        }
    }

}
