/*
 * Restores app backups from Google Drive by downloading backup files into the app's cache
 * directory and passing each local file URI to the inherited restore steps. startNextRestore
 * queues a DriveDownloadTask on the shared executor for the current selection. resolveBackupFiles
 * takes one of two paths, chosen by the "pr" flag. Without it, only the APK of the recorded backup
 * is fetched, and its URI is collected in downloadUrls. With it, each selected part is fetched
 * through getCachedFile and restored in turn. notifyResult broadcasts the collected URIs, then
 * shows the result notification; all Drive calls share one client created lazily by
 * getDriveService.
 */
package flar2.appdashboard.backups.service;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import flar2.appdashboard.R;
import unnamed.AppInfo2;
import unnamed.BackupRecord;
import unnamed.BackupType;
import unnamed.DriveDownloadTask;
import unnamed.DriveHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.FeatureFlags;
import unnamed.RequestKey;
import unnamed.RestoreService;

public class RestoreServiceGDrive extends RestoreService {

    /**
     * Created on first use by getDriveService; reading the field directly can give null before
     * then.
     */
    public DriveHelper driveService;

    @Override
    public final void startNextRestore() {
        // Fields are read into locals so the task gets this selection, and the counter goes up
        // before submit so the pending count includes the task from the moment it is queued.
        String backupName = this.progressText;
        int id = this.notificationId;
        ArrayList<AppInfo2> toDownload = this.restoreOptions;
        int totalCount = toDownload.size();
        remainingCount.incrementAndGet();
        executor.submit(new DriveDownloadTask(this, toDownload, id, totalCount, backupName));
    }

    // Returns the cached copy, downloading it if missing or of a different size; null on failure.
    public final File getCachedFile(String fileId) {
        // The remote size is asked for on every call, so even a cache hit costs one Drive request.
        // For example, a 10 MB cached file with a remote size of 10 MB is returned as is, but a
        // remote size of 12 MB downloads the file again over it.
        long size = getDriveService().getFileSize(fileId);
        File cacheFile = new File(getCacheDir(), fileId);
        if (cacheFile.exists() && cacheFile.length() == size) return cacheFile;
        try {
            getDriveService().downloadFile(fileId, cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Removes whatever part of the file was written so an incomplete download is not
                // left in the cache.
                cacheFile.delete();
            } catch (Exception ignored) {}
            return null;
        }
        return cacheFile;
    }

    /**
     * Synchronized so download tasks running at the same time create only one Drive client.
     */
    public final synchronized DriveHelper getDriveService() {
        if (driveService == null) {
            Application appContext = getApplication();
            FeatureFlags.getString("pgst");
            Drive service = DriveHelper.createService(appContext);
            driveService = new DriveHelper(service);
        }
        return driveService;
    }

    public final void resolveBackupFiles(AppInfo2 r, ArrayList<RequestKey> errors) {
        String packageName = r.packageName;
        // Without "pr", this path fetches only the APK and does not install it: its URI goes into
        // downloadUrls, which notifyResult later broadcasts.
        if (!FeatureFlags.isEnabled("pr")) {
            BackupRecord count = null;
            try {
                count = getDriveService().getBackup(r.backupId);
            } catch (Exception e) {
                e.printStackTrace();
                errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                return;
            }
            // The checksum is required because the cache file name is derived from it.
            if (count == null || count.checksum == null) {
                errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                return;
            }
            long size = getDriveService().getFileSize(count.fileId);
            // The cache name is the checksum's hashCode with any minus sign removed; a hash of
            // -123456 gives the file name "123456".
            File cacheFile = new File(this.getCacheDir(), String.valueOf(count.checksum.hashCode()).replace("-", ""));
            if (cacheFile.exists() && cacheFile.length() == size) {
                this.downloadUrls.add(Uri.parse(cacheFile.toURI().toString()));
            } else {
                try {
                    getDriveService().downloadFile(count.fileId, cacheFile);
                    this.downloadUrls.add(Uri.parse(cacheFile.toURI().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        //Get the error message from the JSON body of the exception message
                        String message = e.getMessage();
                        // Keeps the text from the first "{" to the last "}". For example, "400
                        // {\"error\":{\"message\":\"Quota\"}}" yields "Quota". A message with no
                        // braces, or a null message, throws, and the catch below records
                        // unknown_error instead.
                        message = message.substring(message.indexOf("{"), message.lastIndexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(message);
                        jsonObject = jsonObject.getJSONObject("error");
                        errors.add(new RequestKey(packageName, jsonObject.getString("message"), BackupType.APK, 1));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                    }
                }
            }
        } else {
            File cacheFile;

            // Each part runs only when its restore flag is set and its URI is non-null, and the
            // URI string is used as the Drive file id. A failed APK, data, external or OBB fetch
            // records an error and returns, so the parts after it are skipped.
            if (restoreApk && r.apkUri != null) {
                cacheFile = getCachedFile(r.apkUri.toString());
                if (cacheFile == null) {
                    errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                    return;
                }
                installApk(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            if (restoreData && r.dataUri != null) {
                cacheFile = getCachedFile(r.dataUri.toString());
                if (cacheFile == null) {
                    errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.DATA, 1));
                    return;
                }
                restoreData(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            // Device-protected data is gated by restoreData too. A failed fetch here records no error and
            // the later parts still run.
            if (restoreData && r.deviceProtectedUri != null) {
                cacheFile = getCachedFile(r.deviceProtectedUri.toString());
                if (cacheFile != null)
                    restoreDeviceProtectedData(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            if (restoreExt && r.externalUri != null) {
                cacheFile = getCachedFile(r.externalUri.toString());
                if (cacheFile == null) {
                    errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.EXT, 1));
                    return;
                }
                restoreExternal(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            if (restoreObb && r.obbUri != null) {
                cacheFile = getCachedFile(r.obbUri.toString());
                if (cacheFile == null) {
                    errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.OBB, 1));
                    return;
                }
                restoreObb(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
        }
    }

    /**
     * The URI broadcast goes out only when "pr" is off and "active" is on, which matches the path
     * where resolveBackupFiles fills downloadUrls. The notification is shown in every case.
     */
    public static void notifyResult(RestoreServiceGDrive service, int id, ArrayList<RequestKey> errors, int totalCount, String summary) {
        boolean isPro = FeatureFlags.isEnabled("pr");
        if (!isPro && FeatureFlags.isEnabled("active")) {
            LocalBroadcastManager helper = LocalBroadcastManager.getInstance(service);
            Intent intent = new Intent("flar2.appdashboard.restoreservice.restore_result_downloaded");
            intent.putExtra("download_url_list", service.downloadUrls);
            intent.putExtra("notification", id);
            helper.sendBroadcast(intent);
        }

        service.showResultNotification(errors, id, totalCount, summary);
    }
}
