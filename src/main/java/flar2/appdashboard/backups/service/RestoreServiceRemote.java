/*
 * Restores one app's backup from a remote backup provider by first pulling the needed files into
 * the app's cache directory and then working on local file URIs. collectRestoreItems takes one of
 * two paths, chosen by the "pr" feature flag. With the flag off, it picks one version folder under
 * the app's remote source root and queues that folder's first APK-like file in the inherited
 * downloadUrls list. With the flag on, it fetches the APK, data, device-protected data, external
 * and OBB parts from their own URIs and passes each to installApk, restoreData,
 * restoreDeviceProtectedData, restoreExternal and restoreObb, in that order. Failures are appended
 * as RequestKey entries to the caller's list rather than thrown, and cache files named from a hash
 * are reused when their length matches the remote size.
 */
package flar2.appdashboard.backups.service;

import android.net.Uri;

import flar2.appdashboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.ComparatorByType;
import unnamed.NetworkUtils;
import unnamed.RemoteSession;
import unnamed.AppInfo2;
import unnamed.BaseTask;
import unnamed.DocumentNode;
import unnamed.BackupItem2;
import unnamed.BackupProvider;
import unnamed.BackupType;
import unnamed.FeatureFlags;
import unnamed.RequestKey;
import unnamed.RestoreService;
import unnamed.RestoreResultTask;
import unnamed.UriHolder;

public class RestoreServiceRemote extends RestoreService {

    public static final int NO_FLAGS = 0;

    /** Read by ComparatorByType (type 16) before it sorts this service's version folders. */
    public static final int state = 0;

    /**
     * Reads the inherited restoreApk, restoreData, restoreExt and restoreObb switches and appends
     * to downloadUrls, so these must be set up before the call. Early returns cut the "pr" path
     * short: a data or external archive that cannot be fetched ends the method, so the parts after
     * it are skipped, while a missing device-protected archive is passed over silently.
     */
    public final void collectRestoreItems(AppInfo2 info, BackupProvider provider, RemoteSession session, ArrayList<RequestKey> outFailures) throws java.io.IOException {
        String packageName = info.packageName;
        // With the flag off, only the APK is handled; no data, external or OBB part is touched on
        // this path.
        if (!FeatureFlags.isEnabled("pr")) {
            BackupItem2 firstApk;
            long size;
            File cacheFile;
            // Each directory under the app's source root whose name passes
            // NetworkUtils.isBackupName becomes a candidate version, kept together with its name
            // in a UriHolder.
            DocumentNode sourceDoc = BaseTask.findSourceRoot(provider, session, packageName);
            ArrayList<UriHolder> backupVersions = new ArrayList<>();
            Iterator namesVersionUri = sourceDoc.listDirectories().iterator();

            while (namesVersionUri.hasNext()) {
                DocumentNode versionDir = (DocumentNode) namesVersionUri.next();
                String name = versionDir.getName();
                if (NetworkUtils.isBackupName(name)) {
                    backupVersions.add(new UriHolder(versionDir, name));
                }
            }

            // No candidate version folder: one APK failure entry is recorded and nothing is
            // queued.
            if (backupVersions.isEmpty()) {
                outFailures.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                return;
            }

            // The list is sorted with ComparatorByType in mode 16 and then reversed, so index 0
            // holds whatever that comparator orders last; with folders A < B < C in its order, C
            // is chosen.
            Collections.sort(backupVersions, new ComparatorByType((byte) 16));
            Collections.reverse(backupVersions);

            firstApk = null;
            // Only the chosen version is searched, and the first name ending in .apk or .apks in
            // listing order wins; later matches are ignored.
            Iterator nameVersionUri2 = backupVersions.get(0).source.listFiles().iterator();

            BackupItem2 backupFile;
            while (nameVersionUri2.hasNext()) {
                backupFile = (BackupItem2) nameVersionUri2.next();
                if (backupFile.getName().endsWith(".apk") || backupFile.getName().endsWith(".apks")) {
                    firstApk = backupFile;
                    break;
                }
            }

            if (firstApk == null) {
                outFailures.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                return;
            }

            // Download the APK into the cache unless an equally sized copy is already there
            size = firstApk.getSize();
            // The cache name is the decimal hash of the file name with the minus sign dropped, so
            // a hash of -12345 gives "12345"; two names whose hashes differ only in sign share one
            // cache file.
            cacheFile = new File(getCacheDir(), String.valueOf(firstApk.getName().hashCode()).replace("-", ""));

            // Reuse is decided by length alone: a cached file of the same size as the remote item
            // skips the download.
            if (cacheFile.exists() && cacheFile.length() == size) {
                downloadUrls.add(Uri.parse(cacheFile.toURI().toString()));
            } else if (downloadToFile(firstApk, cacheFile)) {
                downloadUrls.add(Uri.parse(cacheFile.toURI().toString()));
            } else {
                outFailures.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
            }

        } else {
            // "pr" enabled: each part is fetched from its own remote file
            File apkFile;

            // The APK URI's string form serves as the remote path; any exception from the lookup,
            // size query or download is logged and treated like a missing file.
            if (restoreApk && info.apkUri != null) {
                Uri uri = info.apkUri;
                apkFile = null;
                try {
                    BackupItem2 apkItem = session.getFile(String.valueOf(uri));
                    long size2 = apkItem.getSize();
                    File cacheFile = new File(getCacheDir(), String.valueOf(apkItem.getName().hashCode()).replace("-", ""));
                    // Same cache rule as the other path: keep a same-sized file, otherwise
                    // download; apkFile stays null only if both fail.
                    if ((cacheFile.exists() && cacheFile.length() == size2) || downloadToFile(apkItem, cacheFile)) {
                        apkFile = cacheFile;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (apkFile != null) {
                    // Install from the cached file
                    installApk(info, Uri.parse(apkFile.toURI().toString()), outFailures);
                } else {
                    outFailures.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.APK, 1));
                }
            }

            // 2. Restore data
            if (restoreData && info.dataUri != null) {
                String dataPath = info.dataUri.toString();
                // cacheRemoteFile names its cache file from the hash of this path rather than from
                // the file name.
                File dataFile = cacheRemoteFile(session, dataPath);
                if (dataFile != null) {
                    restoreData(info, Uri.parse(dataFile.toURI().toString()), outFailures);
                } else {
                    outFailures.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.DATA, 1));
                    // Returning here skips the device-protected, external and OBB restores for
                    // this app.
                    return;
                }
            }

            // 2b. Restore device-protected data
            if (restoreData && info.deviceProtectedUri != null) {
                String deviceProtectedPath = info.deviceProtectedUri.toString();
                File deviceProtectedFile = cacheRemoteFile(session, deviceProtectedPath);
                // Unlike the other parts, no failure entry is added when this archive cannot be
                // fetched.
                if (deviceProtectedFile != null) {
                    restoreDeviceProtectedData(info, Uri.parse(deviceProtectedFile.toURI().toString()), outFailures);
                }
            }

            // 3. Restore external data
            if (restoreExt && info.externalUri != null) {
                Uri extPath = info.externalUri;
                File extFile = cacheRemoteFile(session, extPath.toString());
                if (extFile != null) {
                    restoreExternal(info, Uri.parse(extFile.toURI().toString()), outFailures);
                } else {
                    outFailures.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.EXT, 1));
                    // Returning here also skips the OBB step.
                    return;
                }
            }

            // 4. Restore OBB data
            if (restoreObb && info.obbUri != null) {
                Uri obbPath = info.obbUri;
                File obbFile = cacheRemoteFile(session, obbPath.toString());
                if (obbFile != null) {
                    restoreObb(info, Uri.parse(obbFile.toURI().toString()), outFailures);
                } else {
                    outFailures.add(new RequestKey(packageName, getString(R.string.unknown_error), BackupType.OBB, 1));
                }
            }
        }
    }

    /** Download a remote file to a local cache file. Returns the local file, or null on failure. */
    public final File cacheRemoteFile(RemoteSession session, String remotePath) {
        try {
            BackupItem2 remoteFile = session.getFile(remotePath);
            long remoteSize = remoteFile.getSize();
            // Hashing the full remote path keeps parts with the same file name in different
            // folders apart, unless their hashes collide once the sign is dropped.
            File cached = new File(getCacheDir(), String.valueOf(remotePath.hashCode()).replace("-", ""));

            if (cached.exists() && cached.length() == remoteSize) {
                return cached;
            }

            return downloadToFile(remoteFile, cached) ? cached : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams the remote item into destination in 64 KiB chunks and returns true once end of
     * stream is reached, with both streams closed by try-with-resources. The FileOutputStream is
     * opened first, so the destination already exists or is truncated when reading fails; any
     * exception then triggers a delete attempt and a false result.
     */
    public static boolean downloadToFile(BackupItem2 source, File destination) {
        try (OutputStream stream = new FileOutputStream(destination);
             InputStream inputStream = source.getInputStream()) {
            byte[] buffer = new byte[65536];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                stream.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                destination.delete();
                return false;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    /**
     * Snapshots the progress text, notification id and option list, counts one more pending
     * restore, then submits a RestoreResultTask carrying them and the list size to the shared
     * executor.
     */
    @Override
    public final void startNextRestore() {
        String str = this.progressText;
        int i = this.notificationId;
        ArrayList arrayList = this.restoreOptions;
        int size = arrayList.size();
        // The counter is raised before submitting, so it already includes this task even if the
        // task finishes at once.
        remainingCount.incrementAndGet();
        executor.submit(new RestoreResultTask(this, arrayList, i, size, str));
    }
}
