/*
 * Backs up installed apps to Google Drive, one package at a time, on the service's executor.
 * startBackupTask captures the package list and submits runBackupJob. runBackupJob gets a root
 * folder named "AppDash" through DriveHelper and builds a label map, then calls backupPackage for
 * each package until cancelled, posting progress and finally the result notifications to the
 * handler. When the "pr" feature flag is set, backupPackage builds a local backup in a cache
 * directory, uploads it as a new subfolder of a per-package Drive folder, trims old backups and
 * rewrites metadata and the icon; otherwise it saves the app package through AppBackupHelper.
 * Outcomes collect in a shared results list, and handled packages are added to seenNames.
 */
package flar2.appdashboard.backups.service;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.format.Formatter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import unnamed.AppBackupHelper;
import unnamed.AppData;
import unnamed.BackupService;
import unnamed.ColorUtils2;
import unnamed.DriveHelper;
import unnamed.FileUtils;
import unnamed.IconLoader;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.BackupResult;
import unnamed.BackupType;
import unnamed.PathFile;
import unnamed.LocalDirectory;
import unnamed.SwitchTaskRunnable;

public class BackupServiceGDrive extends BackupService {
    public static final int DEFAULT_STATE;
    /**
     * Created on first use by getDriveHelper; the code here reads it only through that
     * synchronized method.
     */
    public DriveHelper driveHelper;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void startBackupTask() {
        // The fields are copied into locals first so the queued job works with the values present
        // when the backup was started.
        String category = this.currentStatus;
        String[] packageNames = this.packageNames;
        int packageCount = packageNames.length;
        // The current time in milliseconds cast to int keeps only its low 32 bits, which serve as
        // this job's notification id.
        int notificationId = (int) Calendar.getInstance().getTimeInMillis();
        // The job is counted as active before it is queued on the executor.
        this.activeJobs.incrementAndGet();
        this.executor.submit(() -> runBackupJob(packageNames, notificationId, packageCount, category));
    }

    @Override
    public final void onBackupProgress(String errorMessage) {}

    /**
     * Adds at most one result per call and records the package in seenNames only when it is
     * skipped, already backed up or successfully backed up; failures leave it out of seenNames.
     */
    public final void backupPackage(String packageName, PackageManager pm, HashMap<String, String> labelCache, List<BackupResult> results, File parentRecord) {
        // Local copies, because in update-all or automatic mode they are replaced by what the
        // newest existing backup contains.
        boolean dataBackup = this.backupData;
        boolean externalBackup = this.backupExt;
        boolean obbBackup = this.backupObb;
        boolean appPackage = this.backupApk;
        // This app never backs itself up: it is marked as seen and returns without adding a
        // result.
        boolean selfBackup = packageName.equals("flar2.appdashboard");
        Set skippedPackages = this.seenNames;
        if (selfBackup) {
            skippedPackages.add(packageName);
            return;
        }
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // During automatic backups an uninstalled package is skipped silently; manual runs
            // report it under its cached label, or under the package name if no label is cached.
            if (!this.autoBackup) {
                String label = labelCache.getOrDefault(packageName, packageName);
                results.add(new BackupResult(label, this.getString(R.string.not_installed), BackupType.APK, 2));
            }
            skippedPackages.add(packageName);
            return;
        }

        if (applicationInfo == null) {
            results.add(new BackupResult(AppUtils.getAppLabel(this, packageName), this.getString(R.string.unknown_error), BackupType.APK, 2));
            skippedPackages.add(packageName);
            return;
        }
        String displayName = AppUtils.getAppLabel(this, packageName);
        if (FeatureFlags.getBoolean("pr")) {
            // Shared status slot written by the Drive task callbacks; 2 marks a failed task
            int[] taskResult = new int[1];
            PackageInfo packageInfo;
            try {
                // Package info supplies the versionCode used in the backup folder name and the
                // versionName written to the metadata.
                packageInfo = pm.getPackageInfo(applicationInfo.packageName, 8192);
            } catch (NullPointerException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                results.add(new BackupResult(displayName, this.getString(R.string.unknown_error), BackupType.APK, 2));
                return;
            }
            if (packageInfo == null) {
                results.add(new BackupResult(displayName, this.getString(R.string.unknown_error), BackupType.APK, 2));
                return;
            }

            LocalDirectory tempRoot = null;
            File uploadFolder = null;
            try {
                // Gets a folder named after the package under the AppDash root; Tasks.await blocks
                // this executor thread until the Drive task finishes.
                Task<File> createRootTask = this.getDriveHelper().createFolder(applicationInfo.packageName, parentRecord.getId());
                createRootTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, failureMarker(taskResult));
                Tasks.await(createRootTask);
                if (taskResult[0] == 2) {
                    results.add(new BackupResult(displayName, this.getString(R.string.unknown_error), BackupType.APK, 2));
                    return;
                }

                File createdRoot = createRootTask.getResult();
                // Keeps only backups whose parent is this package's folder, sorts them by modified
                // time with a missing time counted as 0, then reverses the order, so index 0 is
                // the newest. Times 5, 9 and 2 end up ordered 9, 5, 2.
                ArrayList existingRecords = this.getDriveHelper().listBackups(this);
                existingRecords.removeIf(record -> ((File) record).getParents() == null || !((File) record).getParents().contains(createdRoot.getId()));
                existingRecords.sort(Comparator.comparingLong(record -> ((File) record).getModifiedTime() == null ? 0L : ((File) record).getModifiedTime().getValue()));
                Collections.reverse(existingRecords);
                // With no earlier backup all four selections become false, so includeApk below
                // turns true and only the app package is backed up.
                if (this.updateAllBackups || this.autoBackup) {
                    // Take the backup items from the contents of the newest existing backup
                    if (!existingRecords.isEmpty()) {
                        File existingRecord = (File) existingRecords.get(0);
                        DriveHelper helper = this.getDriveHelper();
                        String recordId = existingRecord.getId();
                        // listFolder runs on the helper's own executor, and this thread waits for
                        // its result.
                        Task<List<File>> driveTask = Tasks.call(helper.executor, () -> helper.listFolder(recordId));
                        Tasks.await(driveTask);
                        List driveRecords = (List) driveTask.getResult();
                        dataBackup = false;
                        externalBackup = false;
                        obbBackup = false;
                        appPackage = false;

                        for (Object rawRecord : driveRecords) {
                            File record = (File) rawRecord;
                            String documentId = record.getName();
                            if (documentId != null) {
                                if (documentId.equals("data")) {
                                    dataBackup = true;
                                }

                                if (record.getName().equals("ext")) {
                                    externalBackup = true;
                                }

                                if (record.getName().equals("obb")) {
                                    obbBackup = true;
                                }

                                if (record.getName().endsWith(".apk") || record.getName().endsWith(".apks")) {
                                    appPackage = true;
                                }
                            }
                        }
                    } else {
                        externalBackup = false;
                        obbBackup = false;
                        appPackage = false;
                        dataBackup = false;
                    }

                    // The space check runs only in update-all or automatic mode and compares
                    // against free space in the cache directory. Base APK plus splits, plus both
                    // data directories when data is selected, make up the requirement; ext and obb
                    // sizes are not added. A 40 MB APK, 10 MB of splits and 30 MB of data need 80
                    // MB, so with 60 MB free the job stops with a no-free-space result.
                    long freeSpace = this.getCacheDir().getUsableSpace();
                    String[] splitDirs = applicationInfo.splitPublicSourceDirs;
                    long splitSize = 0L;
                    if (splitDirs != null) {
                        for (String splitDir : splitDirs) {
                            splitSize += FileUtils.toPathFile(splitDir).length();
                        }
                    }

                    long requiredSize = splitSize + FileUtils.toPathFile(applicationInfo.publicSourceDir).length();
                    if (dataBackup) {
                        PathFile deviceProtectedDir = FileUtils.toPathFile(applicationInfo.deviceProtectedDataDir);
                        if (deviceProtectedDir.exists()) {
                            requiredSize += Tools.getDiskUsage(deviceProtectedDir, true);
                        }

                        PathFile dataDir = FileUtils.toPathFile(applicationInfo.dataDir);
                        if (dataDir.exists()) {
                            requiredSize += Tools.getDiskUsage(dataDir, true);
                        }
                    }

                    if (requiredSize > freeSpace) {
                        String actionTitle = this.getString(R.string.required);
                        Spannable.Factory factory = Tools.spannableFactory;
                        actionTitle = actionTitle + "\n" + Formatter.formatFileSize(this, requiredSize) + "\n\n" + this.getString(R.string.available) + "\n " + Formatter.formatFileSize(this, freeSpace);
                        results.add(new BackupResult(this.getString(R.string.no_free_space), actionTitle, BackupType.APK, 3));
                        this.donotNotify = false;
                        return;
                    }
                }

                // With nothing selected, the app package itself is backed up
                boolean includeApk = !appPackage && !dataBackup && !externalBackup && !obbBackup ? true : appPackage;
                // The backup folder name is the versionCode followed directly by the current
                // milliseconds, so versionCode 42 at time 1234567890123 gives "421234567890123".
                // The same name is used for the local temp directory, the new Drive subfolder and
                // the metadata.
                java.io.File cacheDir = this.getCacheDir();
                String folderName = String.valueOf(packageInfo.versionCode) + System.currentTimeMillis();
                java.io.File tempFile = new java.io.File(cacheDir, folderName);
                // An existing directory of that name is reused; if it can't be created, the
                // package fails with an unknown error before anything is uploaded.
                if (tempFile.isDirectory() || tempFile.mkdir()) {
                    tempRoot = new LocalDirectory(tempFile);
                } else {
                    tempRoot = null;
                }

                if (tempRoot == null) {
                    results.add(new BackupResult(displayName, this.getString(R.string.unknown_error), BackupType.APK, 2));
                    return;
                }

                boolean backupSucceeded = this.createLocalBackup(applicationInfo, tempRoot, includeApk, dataBackup, externalBackup, obbBackup, packageName, results, displayName);
                boolean backupFailed = !backupSucceeded;
                if (backupSucceeded) {
                    // Creates the Drive subfolder for this backup under the package folder; a
                    // failed task leaves uploadFolder null and marks the backup failed.
                    Task<File> uploadTask = this.getDriveHelper().createFolder(folderName, createdRoot.getId());
                    uploadTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, failureMarker(taskResult));
                    Tasks.await(uploadTask);
                    if (taskResult[0] == 2) {
                        uploadFolder = null;
                        backupFailed = true;
                    } else {
                        uploadFolder = uploadTask.getResult();
                    }
                } else {
                    uploadFolder = null;
                }

                // Leaving this block early, through a failed upload or a failed earlier step,
                // skips trimming, metadata and icon and falls through to deleting the partial
                // Drive folder.
                uploadBlock:
                {
                    if (!backupFailed && uploadFolder != null) {
                        // Reads back the temp directory by the same folder name; a null listing is
                        // treated as empty, so an empty backup folder is kept.
                        java.io.File[] backupFiles = (new java.io.File(this.getApplicationContext().getCacheDir(), folderName)).listFiles();
                        if (backupFiles == null) {
                            backupFiles = new java.io.File[0];
                        }

                        int backupFileCount = backupFiles.length;
                        for (int i = 0; i < backupFileCount; i++) {
                            java.io.File backupFile = backupFiles[i];
                            // Files are uploaded one at a time with no MIME type, and the first
                            // failed upload stops the loop.
                            Task<File> zipTask = this.getDriveHelper().uploadFile(backupFile, null, uploadFolder.getId());
                            zipTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, failureMarker(taskResult));
                            Tasks.await(zipTask);
                            if (taskResult[0] == 2) {
                                results.add(new BackupResult(displayName, this.getString(R.string.unknown_error), BackupType.APK, 2));
                                break uploadBlock;
                            }
                        }

                        // Once the new backup is uploaded, drop the oldest so the configured
                        // maximum is kept
                        int backupCount = FeatureFlags.getBackupLimit(packageName);
                        // A limit of 0 or less means old backups are never trimmed.
                        // existingRecords was listed before this upload, so it does not contain
                        // the new backup.
                        if (backupCount > 0 && existingRecords.size() >= backupCount) {
                            // Counting down from the end keeps indices 0 to max-2 and leaves one
                            // slot for the backup just made. With a maximum of 3 and 5 records,
                            // indices 4, 3 and 2 are deleted and 0 and 1 stay. A failed delete is
                            // ignored, so more records may remain.
                            for (int i = existingRecords.size() - 1; i >= backupCount - 1; i--) {
                                try {
                                    this.getDriveHelper().delete(((File) existingRecords.get(i)).getId());
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        // The package folder's metadata is deleted and rewritten with the display
                        // name, versionName and the new folder name.
                        this.getDriveHelper().deleteMetadata(createdRoot.getId());
                        this.getDriveHelper().writeMetadata(DriveHelper.buildMetadata(displayName, packageInfo.versionName, folderName), createdRoot.getId());
                        try {
                            // The icon is uploaded only when findIcon returns a file with a null
                            // name. PNG is lossless, so the quality value 80 has no effect, and
                            // icon errors are only printed without failing the backup.
                            Bitmap iconBitmap = ColorUtils2.toBitmap(IconLoader.loadIcon(this, applicationInfo.packageName));
                            if (this.getDriveHelper().findIcon(createdRoot.getId()).getName() == null) {
                                java.io.File iconFile = new java.io.File(this.getCacheDir(), "icon_" + applicationInfo.packageName);
                                OutputStream fos = new FileOutputStream(iconFile);
                                iconBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                                fos.flush();
                                fos.close();
                                Tasks.await(this.getDriveHelper().uploadFile(iconFile, "*/*", createdRoot.getId()));
                                iconFile.delete();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // The success path marks the package as seen but adds no result entry
                        // here.
                        skippedPackages.add(packageName);
                        return;
                    }
                }

                // Reached after a failed local backup, a failed folder creation or a failed file
                // upload; removes whatever subfolder was created on Drive.
                if (uploadFolder != null) {
                    try {
                        this.getDriveHelper().delete(uploadFolder.getId());
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception exception) {
                // Any exception, including an interrupt or failure from Tasks.await, is reported
                // as an unknown error and the partial Drive folder is removed.
                exception.printStackTrace();
                results.add(new BackupResult(displayName, this.getString(R.string.unknown_error), BackupType.APK, 2));
                if (uploadFolder != null) {
                    try {
                        this.getDriveHelper().delete(uploadFolder.getId());
                    } catch (Exception ignored) {
                    }
                }
            } finally {
                // The local temp directory is removed on every path once it exists, success or
                // failure.
                if (tempRoot != null) {
                    try {
                        tempRoot.delete();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if (appPackage) {
            // Without the "pr" flag only the app package can be backed up; if it isn't selected,
            // nothing happens and no result is added.
            int backupResult;
            try {
                // AppBackupHelper codes map as follows: 0 is success, 1 means the backup already
                // exists (hidden during automatic runs), 3 means no free space, and anything else
                // is an unknown error. Only codes 0 and 1 mark the package as seen.
                backupResult = new AppBackupHelper(this.getApplication(), (byte) 0).backupAppToStorage(this, applicationInfo);
            } catch (Exception exception) {
                exception.printStackTrace();
                results.add(new BackupResult(displayName, this.getString(R.string.unknown_error), BackupType.APK, 2));
                return;
            }

            if (backupResult == 0) {
                results.add(new BackupResult(displayName, this.getString(R.string.success), BackupType.APK, 0));
                skippedPackages.add(packageName);
            } else if (backupResult == 1) {
                if (!this.autoBackup) {
                    results.add(new BackupResult(displayName, this.getString(R.string.backup_exists), BackupType.APK, 1));
                }

                skippedPackages.add(packageName);
            } else if (backupResult == 3) {
                results.add(new BackupResult(displayName, this.getString(R.string.no_free_space), BackupType.APK, 2));
            } else {
                results.add(new BackupResult(displayName, this.getString(R.string.unknown_error), BackupType.APK, 2));
            }
        }
    }

    /** A Drive task listener that marks the shared status slot failed (2) when its task fails. */
    public static OnCompleteListener<File> failureMarker(int[] taskResult) {
        // The listener only writes on failure and never resets the slot, so a value of 2 stays for
        // the rest of that backupPackage call.
        return task -> {
            if (!task.isSuccessful()) {
                taskResult[0] = 2;
            }
        };
    }

    /**
     * The backup job: backs up the given packages into the "AppDash" folder on Drive and always
     * posts the results to the service handler, as the other locations' jobs do.
     */
    public final void runBackupJob(String[] packageNames, int notificationId, int totalCount, String status) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // A synchronized list, because it is filled on the executor thread and then read by the
        // callback posted to the handler.
        final List<BackupResult> results = Collections.synchronizedList(new ArrayList<>());
        try {
            File root;
            try {
                // A failed await or a null folder ends the job with a no-connection result; the
                // finally block still posts the notifications.
                root = Tasks.await(getDriveHelper().createFolder("AppDash", null));
            } catch (Exception e) {
                e.printStackTrace();
                root = null;
            }
            if (root == null) {
                results.add(new BackupResult(getString(R.string.backups_failed), getString(R.string.no_connection), BackupType.APK, 3));
                donotNotify = false;
                return;
            }
            HashMap<String, String> labels = new HashMap<>();
            // Maps package names to app names from the backup repository, so packages that are no
            // longer installed can still be reported by name.
            for (AppData appDetails : (List<AppData>) getBackupRepository().loadAppDetails()) {
                labels.put(appDetails.packageName, appDetails.appName);
            }
            for (String packageName : packageNames) {
                // Cancellation is checked between packages only.
                if (cancelled) {
                    break;
                }
                try {
                    // Each package's exceptions are caught here, so one failure is recorded and
                    // the remaining packages still run.
                    backupPackage(packageName, packageManager, labels, results, root);
                } catch (Exception e) {
                    e.printStackTrace();
                    results.add(new BackupResult(labels.getOrDefault(packageName, packageName), getString(R.string.unknown_error), BackupType.APK, 2));
                }
                // Posts a progress update carrying the incremented completedCount and the
                // package's label, whatever the outcome was.
                handler.post(new SwitchTaskRunnable(this, completedCount.incrementAndGet(), labels.getOrDefault(packageName, packageName), (byte) 4));
            }
        } finally {
            // Runs even after an early return or an exception, so the collected results are always
            // delivered.
            handler.post(() -> postResultNotifications(results, notificationId, totalCount, status));
        }
    }

    /**
     * Synchronized so that concurrent jobs share a single helper. The account comes from the
     * "pgst" string setting and is read only once, so a later change of that setting doesn't
     * rebuild the service.
     */
    public final synchronized DriveHelper getDriveHelper() {
        if (this.driveHelper == null) {
            Application application = this.getApplication();
            String accountName = FeatureFlags.getString("pgst");
            Drive service = DriveHelper.createDriveService(application, accountName);
            this.driveHelper = new DriveHelper(service);
        }

        return this.driveHelper;
    }
}
