/*
 * Runs as a foreground service that starts a sync of one app's backup version from a source to one
 * or more destinations. onStartCommand checks the intent, shows an ongoing notification under id
 * 67 and queues a SyncRunnable on the app-wide thread pool, then returns at once. The class also
 * holds the helpers such a sync needs. copyFromDocumentTree and downloadRemoteFiles pull a
 * version's files into a local cache directory. copyFilesToStorage and uploadFilesToRemote write
 * files under <package>/<version> on a document tree or on a remote provider and leave an .appdash
 * marker in the package folder. showResultNotification reports the outcome under id 68. Apart from
 * copyFromDocumentTree, which can throw IOException, the copy helpers report failure as false.
 */
package flar2.appdashboard.backups.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;

import androidx.core.app.NotificationCompat;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.util.Log;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.RemoteSession;
import unnamed.BaseTask;
import unnamed.DocumentNode;
import unnamed.BackupItem2;
import unnamed.BackupProvider;
import unnamed.TreeDocumentFile;
import unnamed.ClosableThreadPool;
import unnamed.BackupService;
import unnamed.DocumentFile;
import unnamed.SyncRunnable;

public class SyncService extends Service {

    public static final int NO_FLAGS = 0;
    private static final String NOTIFICATION_CHANNEL_ID = "SyncService";

    /**
     * Set in onCreate; buildNotification and showResultNotification both use it, so neither may
     * run before onCreate.
     */
    public NotificationManager notificationManager;
    /**
     * The shared pool from MainApp, not owned by this service; onDestroy leaves it running.
     */
    public ClosableThreadPool backgroundExecutor;

    @Override
    public final void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        backgroundExecutor = MainApp.threadPool;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is shown before any check, so the service is in the foreground even
        // when it stops right away; reusing id 67 below replaces the text in place.
        startForeground(67, buildNotification(getString(R.string.syncing_backup)));

        // A null intent carries no job, so the service leaves the foreground and stops.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        String packageName = intent.getStringExtra("packageName");
        String appName = intent.getStringExtra("appName");
        String version = intent.getStringExtra("versionName");
        String sourceType = intent.getStringExtra("sourceType");
        String sourceId = intent.getStringExtra("sourceId");
        String sourceIdentifier = intent.getStringExtra("versionUri");
        String remotePath = intent.getStringExtra("versionRemotePath");
        ArrayList<String> destTypes = intent.getStringArrayListExtra("destTypes");
        ArrayList<String> destIds = intent.getStringArrayListExtra("destIds");

        // Only the package name and a non-empty destination type list are required; the source
        // fields, app name and destIds may be null and are passed on as they are.
        if (packageName == null || destTypes == null || destTypes.isEmpty()) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // An app name of "Maps" gives the syncing text followed by " Maps"; without an app name
        // the package name is shown instead.
        String displayText = getString(R.string.syncing_backup) + " " + ((appName != null) ? appName : packageName);
        startForeground(67, buildNotification(displayText));

        // startId travels with the runnable. START_NOT_STICKY means the system does not recreate
        // the service after killing it unless start requests are still pending.
        backgroundExecutor.submit(new SyncRunnable(SyncService.this, packageName, sourceType, sourceId, sourceIdentifier, remotePath, appName, destTypes, destIds, version, startId));

        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started with an intent.
        return null;
    }

    /**
     * Registers the silent low-importance channel on every call; registering an existing channel
     * id again does not change its importance or sound, so repeated calls do no harm. The
     * notification is ongoing and has an indeterminate progress bar.
     */
    public final Notification buildNotification(String text) {
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.sync), NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setSound(null, null);
        notificationManager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(SyncService.this, NOTIFICATION_CHANNEL_ID);
        notBuilder.setContentTitle(text);
        notBuilder.setSmallIcon(R.drawable.ic_action_sync);
        notBuilder.setOngoing(true);
        notBuilder.setProgress(0, 0, true);
        notBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        return notBuilder.build();
    }

    /**
     * Posts under id 68, apart from the ongoing id 67, so the result stays after the foreground
     * notification is removed. It uses the channel that buildNotification registers, so at least
     * one buildNotification call must come first; a null text gives an empty body.
     */
    public final void showResultNotification(String text, boolean success) {
        String title;
        String body;
        if (success) {
            title = getString(R.string.sync_complete);
        } else {
            title = getString(R.string.sync_failed);
        }

        if (text == null) {
            body = "";
        } else {
            body = text;
        }

        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(SyncService.this, NOTIFICATION_CHANNEL_ID);
        notBuilder.setContentTitle(title);
        notBuilder.setContentText(body);
        notBuilder.setSmallIcon(R.drawable.ic_action_sync);
        notBuilder.setAutoCancel(true);
        notificationManager.notify(68, notBuilder.build());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public final void onTimeout(int startId) {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public final void onTimeout(int startId, int fgsType) {
        // The two-argument form ignores the service type and forwards to the one-argument form.
        onTimeout(startId);
    }

    /**
     * Writes files into <packageName>/<versionFolder> of the document tree at folderUri. Returns
     * false if a folder cannot be made or anything throws. A file whose document cannot be created
     * is skipped, and one whose output stream opens as null stays empty, so true does not mean
     * every file was copied.
     */
    public final boolean copyFilesToStorage(File[] files, String packageName, String versionFolder, String appName, String version, String folderUri) {
        try {
            // Build the backup folder structure preserving the package name directory
            TreeDocumentFile treeRoot = DocumentFile.fromTreeUri(this, Uri.parse(folderUri));

            // Create/find: tree / <packageName> / <versionFolder> /
            DocumentFile packageDir = treeRoot.findDirectory(packageName);
            if (packageDir == null) {
                packageDir = treeRoot.createDirectory(packageName);
            }
            if (packageDir == null) return false;

            // An existing version folder is left as it is
            DocumentFile versionDir = packageDir.findDirectory(versionFolder);
            // The call still reports success even though nothing is copied.
            if (versionDir != null && versionDir.isDirectory()) {
                return true;
            }
            versionDir = packageDir.createDirectory(versionFolder);
            if (versionDir == null) return false;

            ContentResolver resolver = getContentResolver();
            for (File file : files) {
                // A null document skips only this file; the loop goes on with the next one.
                DocumentFile destFile = versionDir.createFile(file.getName());
                if (destFile == null) continue;

                try (InputStream is = new FileInputStream(file);
                     OutputStream os = resolver.openOutputStream(destFile.getUri())) {
                    if (os != null) {
                        copyStream(is, os);
                    }
                }
            }

            // Create .appdash marker file in the package folder if none exists
            boolean hasMarker = false;
            // Any name ending in .appdash counts, whatever app or version it names, so a package
            // folder gets one marker: later versions copied into it find the first marker and add
            // none.
            for (DocumentFile existing : packageDir.listFiles()) {
                String name = existing.getName();
                if (name != null && name.endsWith(".appdash")) {
                    hasMarker = true;
                    break;
                }
            }
            if (!hasMarker) {
                // The marker is created empty; its name, built from app name, version and version
                // folder, is all it holds.
                String markerName = BackupService.buildBackupFileName(appName, version, versionFolder);
                packageDir.createFile(markerName);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills cacheDir with the files of one backup version from a document tree and returns true
     * only if cacheDir ends up non-empty. With versionUri it lists that folder. Otherwise, with
     * sourceId, it takes the package folder's first subfolder. With neither it returns false.
     * Directories and nameless entries are skipped, and IOExceptions from copying reach the
     * caller.
     */
    public final boolean copyFromDocumentTree(String sourceId, String packageName, String versionUri, File cacheDir) throws IOException {
        ContentResolver resolver = getContentResolver();
        if (versionUri != null) {
            // Copy every non-directory child of the version folder
            Uri versionFolderUri = Uri.parse(versionUri);
            Uri treeUri = Uri.parse(sourceId);

            // Each row's document id is turned into a URI against the tree parsed from sourceId,
            // so sourceId must name the tree that versionUri belongs to.
            Cursor cursor = resolver.query(versionFolderUri, new String[]{
                    android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE
            }, null, null, null);

            if (cursor == null) {
                Log.e("SyncService", "Cursor null for versionUri: " + versionUri);
                return false;
            }

            try {
                while (cursor.moveToNext()) {
                    // Columns are read by position, matching the projection order: id, display
                    // name, MIME type.
                    String docId = cursor.getString(0);
                    String name = cursor.getString(1);
                    String mime = cursor.getString(2);

                    if (android.provider.DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) continue;
                    if (name == null) continue;

                    Uri fileUri = android.provider.DocumentsContract.buildDocumentUriUsingTree(treeUri, docId);
                    // Names that would resolve outside cacheDir, such as "../x" or "a/b", yield
                    // null and are skipped.
                    File outFile = resolveInDirectory(cacheDir, name);
                    if (outFile == null) continue;

                    try (InputStream is = resolver.openInputStream(fileUri);
                         OutputStream os = new java.io.FileOutputStream(outFile)) {
                        if (is != null) {
                            copyStream(is, os);
                        }
                    }
                }
            } finally {
                // The cursor is closed even when a copy throws.
                cursor.close();
            }
        } else if (sourceId != null) {
            // Look up the package folder in the tree and copy its first version folder
            TreeDocumentFile treeRoot = DocumentFile.fromTreeUri(this, Uri.parse(sourceId));
            DocumentFile backupRoot = treeRoot.findDirectory(packageName);
            if (backupRoot == null) return false;

            DocumentFile versionDir = null; // find version folder
            // The first directory in listing order is used, so with several versions the pick
            // depends on the provider's order.
            for (DocumentFile versionCandidate : backupRoot.listFiles()) {
                if (versionCandidate.isDirectory()) {
                    versionDir = versionCandidate;
                    break;
                }
            }

            if (versionDir != null) {
                for (DocumentFile file : versionDir.listFiles()) {
                    if (file.isDirectory()) continue;
                    String name = file.getName();
                    if (name == null) continue;

                    File outFile = resolveInDirectory(cacheDir, name);
                    if (outFile == null) continue;
                    try (InputStream is = resolver.openInputStream(file.getUri());
                         OutputStream os = new java.io.FileOutputStream(outFile)) {
                        if (is != null) {
                            copyStream(is, os);
                        }
                    }
                }
            }
        } else {
            return false;
        }

        // Any file in cacheDir counts, including files that were there before this call, so an
        // empty directory should be passed in.
        File[] cached = cacheDir.listFiles();
        return cached != null && cached.length > 0;
    }

    /**
     * Opens a session on provider, copies every file listed in the remote directory at
     * remoteBasePath into cacheDir, and closes the session on both the success and the failure
     * path. Any exception ends the whole download with false and keeps the files already copied;
     * otherwise the result is whether cacheDir holds anything.
     */
    public final boolean downloadRemoteFiles(BackupProvider provider, String remoteBasePath, File cacheDir) {
        if (remoteBasePath == null) return false;

        RemoteSession remoteSession = null;
        try {
            remoteSession = provider.open(this);
            DocumentNode versionNode = remoteSession.directory(remoteBasePath);
            for (BackupItem2 remoteFile : (List<BackupItem2>) versionNode.listFiles()) {
                // A remote name that would land outside cacheDir is skipped rather than written.
                File cacheFile = resolveInDirectory(cacheDir, remoteFile.getName());
                if (cacheFile == null) continue;
                try (InputStream is = remoteFile.getInputStream();
                     OutputStream os = new java.io.FileOutputStream(cacheFile)) {
                    copyStream(is, os);
                }
            }
            remoteSession.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (remoteSession != null) {
                try {
                    remoteSession.close();
                } catch (IOException ex) {
                }
            }
            return false;
        }

        File[] cached = cacheDir.listFiles();
        return cached != null && cached.length > 0;
    }

    /**
     * intentUri is an Intent in URI string form; the parsed intent is given to the provider both
     * to open the session and to resolve the root folder. Files go to
     * <root>/<packageName>/<versionFolder>, and, as in copyFilesToStorage, an existing version
     * folder returns true with nothing uploaded. Any exception closes the session and returns
     * false, leaving the files already uploaded.
     */
    public final boolean uploadFilesToRemote(BackupProvider provider, File[] files, String packageName, String versionFolder, String appName, String version, String intentUri) {
        RemoteSession remoteSession = null;
        try {
            Intent intent = Intent.parseUri(intentUri, 0);

            remoteSession = provider.open(this, intent);
            DocumentNode sourceRoot = provider.resolveRoot(remoteSession, intent);

            // Create package directory first
            String basePath = sourceRoot.getPath();
            DocumentNode remotePackageDir = remoteSession.directory(basePath + "/" + packageName);
            // The package folder is made first so that the version folder has a parent.
            remotePackageDir.mkdirs();

            // Create version folder inside package directory
            String packagePath = remotePackageDir.getPath();
            DocumentNode remoteVersionDir = remoteSession.directory(packagePath + "/" + versionFolder);
            if (remoteVersionDir.exists()) {
                // No finally block closes the session, so every return path closes it itself.
                remoteSession.close();
                return true;
            }
            remoteVersionDir.mkdirs();

            for (File file : files) {
                // Each local file keeps its own name inside the remote version folder.
                BaseTask.uploadFile(
                        remoteSession.getFile(remoteVersionDir.getPath() + "/" + file.getName()), file);
            }

            // .appdash marker in the package folder, only when none is present yet
            boolean hasMarker = false;
            for (BackupItem2 existing : (List<BackupItem2>) remotePackageDir.listFiles()) {
                // Same rule as for document trees: any existing .appdash file in the package
                // folder means no new marker is written.
                if (existing.getName().endsWith(".appdash")) {
                    hasMarker = true;
                    break;
                }
            }
            if (!hasMarker) {
                String markerName = BackupService.buildBackupFileName(appName, version, versionFolder);
                BackupItem2 marker = remoteSession.getFile(remotePackageDir.getPath() + "/" + markerName);
                marker.create();
            }
            // The session is closed here on success; the catch closes it on failure and ignores
            // errors from that close.
            remoteSession.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (remoteSession != null) {
                try {
                    remoteSession.close();
                } catch (IOException ex) {
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the canonical file for name directly inside dir, or null for a null or empty name or
     * when resolution puts it anywhere else. For dir /cache/x, "a.apk" gives /cache/x/a.apk, while
     * "../a.apk" resolves to /cache/a.apk, whose parent is /cache, so the result is null. Symbolic
     * links are resolved by getCanonicalFile before the check.
     */
    private static File resolveInDirectory(File dir, String name) throws IOException {
        if (name == null || name.isEmpty()) return null;
        File base = dir.getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        return base.equals(target.getParentFile()) ? target : null;
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete fails on a
     * non-empty directory. A plain file is simply deleted, a null listing leaves the final delete
     * to try anyway, and delete results are ignored.
     */
    public static void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        dir.delete();
    }

    /**
     * Copies in 8 KiB chunks until end of stream and flushes, but does not close either stream;
     * the callers in this class close both with try-with-resources.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = is.read(buffer)) != -1) {
            os.write(buffer, 0, bytesRead);
        }
        os.flush();
    }
}
