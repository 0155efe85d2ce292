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
import unnamed.FolderEntry;
import unnamed.IconLoader;
import unnamed.LocalBroadcastHelper;
import unnamed.PrefsUtil;
import unnamed.RestoreRequest;
import unnamed.RestoreResult;
import unnamed.RestoreServiceBase;
import unnamed.SmbDownloadTask;
import unnamed.SmbFile;
import unnamed.SmbFolder;
import unnamed.SmbInputStream;
import unnamed.SmbSession;
import unnamed.SortComparator;
import unnamed.StorageUtil;

/**
 * Restore service that copies backup files from an SMB share into the cache directory and restores
 * them from there.
 */
public class RestoreServiceSMB extends RestoreServiceBase {

    /**
     * Copies in 64 KiB chunks, and try-with-resources closes both streams. Any failure deletes the
     * partial file and returns false instead of throwing.
     */
    public static boolean downloadToFile(SmbFile remote, File localFile) {
        try (OutputStream out = new FileOutputStream(localFile);
             SmbInputStream in = remote.openStream()) {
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
    public final void startDownload() {
        String backupName = this.backupName;
        int id = this.notificationId;
        ArrayList<RestoreRequest> toDownload = this.items;
        int totalCount = toDownload.size();
        activeCount.incrementAndGet();
        executor.submit(new SmbDownloadTask(this, toDownload, id, totalCount, backupName));
    }

    // Returns the cached copy, downloading it if missing or of a different size; null on failure.
    public final File getCachedFile(SmbSession session, String smbPath) {
        // The cache name is the full path's hashCode with "-" removed, so paths whose hashes
        // differ only in sign share a file. Any failure, including the size lookup, returns null.
        try {
            File cacheFile = new File(getCacheDir(),
                    String.valueOf(smbPath.hashCode()).replace("-", ""));
            SmbFile remote = new SmbFile(session, smbPath);
            long size = remote.getSize();
            if (cacheFile.exists() && cacheFile.length() == size) return cacheFile;
            if (!downloadToFile(remote, cacheFile)) return null;
            return cacheFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void resolveBackupFiles(RestoreRequest r, SmbSession session, ArrayList<RestoreResult> errors) {
        String packageName = r.name;
        if (!PrefsUtil.isEnabled("pr")) {
            SmbFolder backupFolder = IconLoader.openFolder(session, r.backupId);
            ArrayList<FolderEntry> folders = new ArrayList<>();
            for (SmbFolder f : (List<SmbFolder>) backupFolder.getFolders()) {
                String name = f.getName();
                if (StorageUtil.isBackupName(name)) folders.add(new FolderEntry(f, name));
            }
            if (folders.isEmpty()) {
                errors.add(new RestoreResult(1, 1, packageName, getString(R.string.unknown_error)));
                return;
            }
            // Only folders whose names pass isBackupName are kept. They are sorted with comparator
            // 18 and then reversed, so the folder that sorts last ends up at index 0.
            folders.sort(new SortComparator(18));
            Collections.reverse(folders);
            SmbFile apkFile = null;
            // The first file ending in .apk or .apks is taken and any others are ignored.
            for (SmbFile f : (List<SmbFile>) folders.get(0).folder.getFiles()) {
                if (f.getName().endsWith(".apk") || f.getName().endsWith(".apks")) { apkFile = f; break; }
            }
            if (apkFile == null) {
                errors.add(new RestoreResult(1, 1, packageName, getString(R.string.unknown_error)));
                return;
            }
            long size = apkFile.getSize();
            // This name hashes only the file name, not the path. Same-named APKs from different
            // backups therefore share one cache file and are told apart only by size.
            File cacheFile = new File(getCacheDir(),
                    String.valueOf(apkFile.getName().hashCode()).replace("-", ""));
            if (cacheFile.exists() && cacheFile.length() == size) {
                downloadUrls.add(Uri.parse(cacheFile.toURI().toString()));
            } else if (downloadToFile(apkFile, cacheFile)) {
                downloadUrls.add(Uri.parse(cacheFile.toURI().toString()));
            } else {
                errors.add(new RestoreResult(1, 1, packageName, getString(R.string.unknown_error)));
            }
        } else {
            // uri1 is fetched inline, keyed by the remote file's name rather than its path. A
            // failure records error 1, but unlike uri2, uri4 and uri5 it does not stop the later
            // parts.
            if (includeFirst && r.uri1 != null) {
                File cacheFile = null;
                try {
                    String pathStr = r.uri1.toString();
                    SmbFile remote = new SmbFile(session, pathStr);
                    long size = remote.getSize();
                    File f = new File(getCacheDir(),
                            String.valueOf(remote.getName().hashCode()).replace("-", ""));
                    if ((f.exists() && f.length() == size) || downloadToFile(remote, f)) {
                        cacheFile = f;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cacheFile != null) {
                    restoreFirst(r, Uri.parse(cacheFile.toURI().toString()), errors);
                } else {
                    errors.add(new RestoreResult(1, 1, packageName, getString(R.string.unknown_error)));
                }
            }
            if (includeSecond && r.uri2 != null) {
                File cacheFile = getCachedFile(session, r.uri2.toString());
                if (cacheFile == null) {
                    errors.add(new RestoreResult(2, 1, packageName, getString(R.string.unknown_error)));
                    return;
                }
                restoreSecond(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            // uri3 is gated by includeSecond. A failed fetch is skipped with no error recorded.
            if (includeSecond && r.uri3 != null) {
                File cacheFile = getCachedFile(session, r.uri3.toString());
                if (cacheFile != null)
                    restoreSecondary(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            if (includeThird && r.uri4 != null) {
                File cacheFile = getCachedFile(session, r.uri4.toString());
                if (cacheFile == null) {
                    errors.add(new RestoreResult(3, 1, packageName, getString(R.string.unknown_error)));
                    return;
                }
                restoreThird(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
            if (includeFourth && r.uri5 != null) {
                File cacheFile = getCachedFile(session, r.uri5.toString());
                if (cacheFile == null) {
                    errors.add(new RestoreResult(4, 1, packageName, getString(R.string.unknown_error)));
                    return;
                }
                restoreFourth(r, Uri.parse(cacheFile.toURI().toString()), errors);
            }
        }
    }

    /**
     * The broadcast goes out only when "pr" is off and "active" is on. finishRestore always runs
     * afterwards.
     */
    public static void notifyResult(RestoreServiceSMB service, int id, ArrayList<RestoreResult> errors, int totalCount, String summary) {
        boolean isPro = PrefsUtil.isEnabled("pr");
        if (!isPro && PrefsUtil.isEnabled("active")) {
            LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(service);
            Intent intent = new Intent("flar2.appdashboard.restoreservice.restore_result_downloaded");
            intent.putExtra("download_url_list", service.downloadUrls);
            intent.putExtra("notification", id);
            helper.send(intent);
        }
        service.finishRestore(errors, id, totalCount, summary);
    }
}
