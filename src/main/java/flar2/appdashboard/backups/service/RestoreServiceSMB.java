/*
 * Restores app backups from an SMB share by copying remote files into the cache directory and
 * passing the local file URIs to the inherited restore steps. startNextRestore queues an
 * SmbDownloadTask, and resolveBackupFiles works on one app using an already open SmbSession.
 * Without the "pr" flag, it picks a backup folder under the package's folder, finds an .apk or
 * .apks file there and collects the cached copy's URI in downloadUrls. With the flag, the selected
 * parts are fetched and restored in this order: APK, data, device-protected data, external, OBB.
 * notifyResult broadcasts the collected URIs and then shows the result notification.
 */
package flar2.appdashboard.backups.service;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flar2.appdashboard.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.InputStream;

import unnamed.AppInfo2;
import unnamed.BackupType;
import unnamed.ComparatorByType;
import unnamed.FeatureFlags;
import unnamed.NetworkUtils;
import unnamed.RequestKey;
import unnamed.RestoreService;
import unnamed.SmbDirectory;
import unnamed.SmbDownloadTask;
import unnamed.SmbEntry;
import unnamed.SmbSession;
import unnamed.UriHolder;

public class RestoreServiceSMB extends RestoreService {

    /**
     * Try-with-resources closes both streams. The output file is opened first, so if opening the
     * remote stream fails, the empty local file is deleted and false is returned.
     */
    public static boolean downloadToFile(SmbEntry remote, File localFile) {
        try (OutputStream out = new FileOutputStream(localFile);
             InputStream in = remote.getInputStream()) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try { localFile.delete(); } catch (Exception ignored) {}
            return false;
        }
    }

    @Override
    public final void startNextRestore() {
        String backupName = this.progressText;
        int id = this.notificationId;
        ArrayList<AppInfo2> toDownload = this.restoreOptions;
        int totalCount = toDownload.size();
        // The pending count is raised before the task is submitted, so it already includes the
        // task when the task starts.
        remainingCount.incrementAndGet();
        executor.submit(new SmbDownloadTask(this, toDownload, id, totalCount, backupName));
    }

    // Returns the cached copy, downloading it if missing or of a different size; null on failure.
    public final File getCachedFile(SmbSession session, String smbPath) {
        try {
            // The cache name is the path's hashCode with the minus sign removed, so a hash of -42
            // becomes "42".
            File cacheFile = new File(getCacheDir(),
                    String.valueOf(smbPath.hashCode()).replace("-", ""));
            SmbEntry remote = new SmbEntry(session, smbPath);
            // The remote size is fetched on every call. Any exception while opening the entry,
            // reading its size or downloading returns null.
            long size = remote.getSize();
            if (cacheFile.exists() && cacheFile.length() == size) return cacheFile;
            if (!downloadToFile(remote, cacheFile)) return null;
            return cacheFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Errors from opening or listing the share folders are not recorded in errors; they propagate
     * to the caller as exceptions.
     */
    public final void resolveBackupFiles(AppInfo2 r, SmbSession session, ArrayList<RequestKey> errors) throws java.io.IOException {
        String packageName = r.packageName;
        if (!FeatureFlags.isEnabled("pr")) {
            SmbDirectory backupFolder = SmbSession.openFolder(session, packageName);
            ArrayList<UriHolder> folders = new ArrayList<>();
            for (SmbDirectory f : backupFolder.listFolders()) {
                String name = f.getName();
                // Only folders whose names pass NetworkUtils.isBackupName are candidates. If none
                // pass, an APK error is recorded.
                if (NetworkUtils.isBackupName(name)) folders.add(new UriHolder(f, name));
            }
            if (folders.isEmpty()) {
                errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                return;
            }
            // Sorting and then reversing puts the folder that sorts last under ComparatorByType at
            // index 0, and that folder is the one used.
            folders.sort(new ComparatorByType((byte) 16));
            Collections.reverse(folders);
            SmbEntry apkFile = null;
            // Takes the first file ending in .apk or .apks, in the order the listing returns them.
            for (SmbEntry f : (List<SmbEntry>) folders.get(0).source.listFiles()) {
                if (f.getName().endsWith(".apk") || f.getName().endsWith(".apks")) { apkFile = f; break; }
            }
            if (apkFile == null) {
                errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                return;
            }
            long size = apkFile.getSize();
            File cacheFile = new File(getCacheDir(),
                    String.valueOf(apkFile.getName().hashCode()).replace("-", ""));
            if (cacheFile.exists() && cacheFile.length() == size) {
                downloadUrls.add(Uri.parse(cacheFile.toURI().toString()));
            } else if (downloadToFile(apkFile, cacheFile)) {
                downloadUrls.add(Uri.parse(cacheFile.toURI().toString()));
            } else {
                errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
            }
        } else {
            // The APK is fetched inline, keyed by the remote file's name rather than its path. A
            // failure records error 1, but unlike data, ext and obb it does not stop the later
            // parts.
            if (restoreApk && r.apkUri != null) {
                File cacheFile = null;
                try {
                    String pathStr = r.apkUri.toString();
                    SmbEntry remote = new SmbEntry(session, pathStr);
                    long size = remote.getSize();
                    File f = new File(getCacheDir(),
                            String.valueOf(remote.getName().hashCode()).replace("-", ""));
                    // Because of short-circuit evaluation, the download runs only when the cached
                    // file is missing or its length differs from the remote size.
                    if ((f.exists() && f.length() == size) || downloadToFile(remote, f)) {
                        cacheFile = f;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cacheFile != null) {
                    installApk(r, Uri.parse(cacheFile.toURI().toString()), errors);
                } else {
                    errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                }
            }
            // Data, external and OBB are fetched through getCachedFile, keyed by their remote
            // path. A failed fetch records an error and returns, which skips the parts after it.
            if (restoreData && r.dataUri != null) {
                File cacheFile = getCachedFile(session, r.dataUri.toString());
                if (cacheFile == null) {
                    errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.DATA, 1));
                    return;
                }
                restoreData(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            // The device-protected data is gated by restoreData. A failed fetch is skipped with no error recorded.
            if (restoreData && r.deviceProtectedUri != null) {
                File cacheFile = getCachedFile(session, r.deviceProtectedUri.toString());
                if (cacheFile != null)
                    restoreDeviceProtectedData(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            if (restoreExt && r.externalUri != null) {
                File cacheFile = getCachedFile(session, r.externalUri.toString());
                if (cacheFile == null) {
                    errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.EXT, 1));
                    return;
                }
                restoreExternal(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            if (restoreObb && r.obbUri != null) {
                File cacheFile = getCachedFile(session, r.obbUri.toString());
                if (cacheFile == null) {
                    errors.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.OBB, 1));
                    return;
                }
                restoreObb(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
        }
    }

    /**
     * The broadcast is sent only when "pr" is off and "active" is on, which matches the path that
     * fills downloadUrls. The result notification is shown in every case.
     */
    public static void notifyResult(RestoreServiceSMB service, int id, ArrayList<RequestKey> errors, int totalCount, String summary) {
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
