/*
 * Runs one sync job for SyncService. It downloads the source into a cache folder, picks a folder
 * name, then uploads the downloaded files to each target listed in sourceTypes and sourceIds.
 * Registered remote providers and the ordinal-0 document-tree backend go through SyncService
 * helpers, and any other type fails. The finally block deletes the cache folder, posts a
 * notification with the final success flag, refreshes SyncScheduler and stops the service with
 * startId.
 */
package unnamed;

import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import flar2.appdashboard.backups.service.SyncService;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class SyncRunnable implements Runnable {
    public final SyncService service;
    public final String syncId;
    public final String sourceType;
    public final String sourceUri;
    public final String destUri;
    public final String relativePath;
    public final String syncKey;
    /**
     * Parallel lists: the type name at index i pairs with the target id at index i of sourceIds.
     */
    public final ArrayList sourceTypes;
    public final ArrayList sourceIds;
    public final String authToken;
    public final int startId;

    public SyncRunnable(SyncService service, String syncId, String sourceType, String sourceUri, String destUri, String relativePath, String syncKey, ArrayList sourceTypes, ArrayList sourceIds, String authToken, int startId) {
        this.service = service;
        this.syncId = syncId;
        this.sourceType = sourceType;
        this.sourceUri = sourceUri;
        this.destUri = destUri;
        this.relativePath = relativePath;
        this.syncKey = syncKey;
        this.sourceTypes = sourceTypes;
        this.sourceIds = sourceIds;
        this.authToken = authToken;
        this.startId = startId;
    }

    @Override
    public final void run() {
        boolean success = false;
        try {
            // Downloads land in sync_ plus syncId under the service cache directory.
            File syncDir = new File(service.getCacheDir(), "sync_".concat(syncId));
            if (!syncDir.exists()) {
                syncDir.mkdirs();
            }
            BackendType type = BackendType.valueOf(sourceType);
            Objects.toString(type);
            boolean downloaded;
            try {
                // A type with a registered provider downloads through it, and only the ordinal-0
                // type copies from a document tree. An exception here counts as a failed download.
                if (BackupProviderRegistry.providers.containsKey(type)) {
                    downloaded = service.downloadRemoteFiles(BackupProviderRegistry.forType(type), relativePath, syncDir);
                } else if (type.ordinal() == 0) {
                    downloaded = service.copyFromDocumentTree(sourceUri, syncId, destUri, syncDir);
                } else {
                    downloaded = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                downloaded = false;
            }
            if (!downloaded) {
                Log.e("SyncService", "Download from source FAILED");
                service.showResultNotification(syncKey, false);
                // This return still runs the finally block.
                return;
            }
            if (syncDir.listFiles() != null) {
                int length = syncDir.listFiles().length;
            }
            File[] files = syncDir.listFiles();
            // An empty or unlistable folder leaves nothing to upload, so the sync fails.
            if (files == null || files.length == 0) {
                service.showResultNotification(syncKey, false);
                return;
            }
            // Name of the folder the downloaded files are uploaded under
            String folderName;
            // Without destUri, the last segment of relativePath is used, so Backups/Phone gives
            // Phone. A null relativePath keeps syncId.
            if (destUri == null) {
                folderName = syncId;
                if (relativePath != null) {
                    String[] parts = relativePath.split("/");
                    if (parts.length > 0) {
                        folderName = parts[parts.length - 1];
                    }
                }
            } else {
                try {
                    // The text after the last slash of the document id is used, so
                    // primary:Backups/Phone gives Phone. An id with no slash keeps syncId.
                    String documentId = DocumentsContract.getDocumentId(Uri.parse(destUri));
                    if (documentId != null && documentId.contains("/")) {
                        folderName = documentId.substring(documentId.lastIndexOf("/") + 1);
                    } else {
                        folderName = syncId;
                    }
                } catch (Exception e) {
                    // If destUri can't be read as a document, syncId is used, or the first
                    // subfolder of the child named syncId in the sourceUri tree when one exists.
                    folderName = syncId;
                    try {
                        DocumentFile folder = DocumentFile.fromTreeUri(service, Uri.parse(sourceUri)).findFile(syncId);
                        if (folder != null) {
                            for (DocumentFile child : folder.listFiles()) {
                                if (child.isDirectory()) {
                                    folderName = child.getName();
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            boolean allUploaded = true;
            // Every target is tried even after a failure, and one failed upload makes the whole
            // sync fail. If sourceIds is shorter than sourceTypes, the throw reaches the outer
            // catch and also leaves success false.
            for (int i = 0; i < sourceTypes.size(); i++) {
                BackendType target = BackendType.valueOf((String) sourceTypes.get(i));
                String targetId = (String) sourceIds.get(i);
                boolean uploaded;
                if (BackupProviderRegistry.providers.containsKey(target)) {
                    uploaded = service.uploadFilesToRemote(BackupProviderRegistry.forType(target), files, syncId, folderName, syncKey, authToken, targetId);
                } else if (target.ordinal() == 0) {
                    uploaded = service.copyFilesToStorage(files, syncId, folderName, syncKey, authToken, targetId);
                } else {
                    uploaded = false;
                }
                if (!uploaded) {
                    allUploaded = false;
                }
            }
            success = allUploaded;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every exit clears the cache copy, reports the result and stops the service
            SyncService.deleteRecursively(new File(service.getCacheDir(), "sync_".concat(syncId)));
            service.showResultNotification(syncKey, success);
            SyncScheduler.getInstance(service.getApplicationContext()).refresh();
            service.stopSelf(startId);
        }
    }
}
