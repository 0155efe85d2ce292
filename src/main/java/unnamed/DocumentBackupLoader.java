/*
 * Finds and manages app backups kept in a document tree whose URI is stored under the preference
 * "pbdsfs", using DocumentFile and DocumentsContract queries on the ContentResolver. loadBackups
 * and deleteBackup(Uri, String) only queue tasks on the inherited executors. folderBackups walks
 * an app's folder and reads each version folder's parts and meta.json into BackupItem rows, sorted
 * newest first, and loadFolderBackups posts that list to backups. restoreLatestBackup replaces the
 * .appdash markers in one folder, posting some failures to backupState.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class DocumentBackupLoader extends BaseBackupViewModel {
    public final ArrayList<UriHolder> results = new ArrayList<>();

    /**
     * This only queues the work: name goes to a DownloadTask of kind 14, and the method returns as
     * soon as the task is submitted.
     */
    @Override
    public final void loadBackups(String name, boolean isOfficial) {
        // Runs on deleteExecutor, not on the caller's thread.
        deleteExecutor.submit(
                new DownloadTask(this, name, (byte)14));
    }

    /**
     * This works under the tree stored as "pbdsfs". It deletes the .appdash files in the folder
     * named path, then creates a marker file in that folder named from the first subfolder in the
     * sorted list and its meta.json. A missing tree logs DELETE_FAILED. A missing folder returns
     * silently.
     */
    public final void restoreLatestBackup (String path){
        String tree = FeatureFlags.getString("pbdsfs");
        if(tree == null){
            this.backupState.postValue("DELETE_FAILED");
            return;
        }

        Uri treeUri = Uri.parse(tree);

        // findFile looks for path only among the tree root's direct children.
        DocumentFile pickedDir = DocumentFile.fromTreeUri(this.context, Uri.parse(tree));
        ContentResolver contentResolver = context.getContentResolver();
        // searchUri lists the children of the tree's root document; it is used below to find the
        // same folder's document id.
        Uri searchUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));

        DocumentFile path2 = pickedDir.findFile(path);
        if(path2 == null) return;

        // The old .appdash markers are deleted before anything else, so they are gone even when a
        // later step fails or returns early.
        for (DocumentFile file : path2.listFiles()) {
            if(file.getName().endsWith(".appdash")) {
                file.delete();
            }
        }

        // A null cursor here posts RESTORE_FAILED, while the other early returns below post
        // nothing.
        Cursor treeCursor = contentResolver.query(searchUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
        if (treeCursor == null) {
            this.backupState.postValue("RESTORE_FAILED");
            return;
        }
        try {
            while (treeCursor.moveToNext()) {
                String docId = treeCursor.getString(0);
                String name = treeCursor.getString(1);
                String mimeType = treeCursor.getString(2);
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType)) {
                    if (path.equals(name)) {
                        Uri rootUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, docId);
                        ArrayList<UriHolder> allAppData = new ArrayList<UriHolder>();

                        Cursor backupCursor;
                        if (rootUri != null) {
                            backupCursor = contentResolver.query(rootUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
                            if (backupCursor == null) return;
                            try {
                                while (backupCursor.moveToNext()) {
                                    String name2 = backupCursor.getString(0);
                                    String docName = backupCursor.getString(1);
                                    String mimeType2 = backupCursor.getString(2);
                                    if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType2)) {
                                        // Each child folder becomes a UriHolder made of its
                                        // listing URI and its display name.
                                        Uri uri = DocumentsContract.buildChildDocumentsUriUsingTree(rootUri, name2);
                                        UriHolder holder = new UriHolder(uri, docName);
                                        allAppData.add(holder);
                                    }
                                }
                            } finally {
                                NetworkUtils.closeCursor(backupCursor);
                            }

                            // After sorting with SizeComparator kind 9 and reversing, index 0
                            // holds the folder that comparator orders last, and that folder is the
                            // one used.
                            allAppData.sort(new SizeComparator((byte)9));
                            Collections.reverse(allAppData);

                            // out of backups
                            if (allAppData.isEmpty()) return;

                            Cursor filesCursor = contentResolver.query((allAppData.get(0)).getUri(), new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
                            if (filesCursor == null) return;
                            Uri metaUri = null;
                            try {
                                while (filesCursor.moveToNext()) {
                                    String fileId = filesCursor.getString(0);
                                    String fileName = filesCursor.getString(1);
                                    // If several rows are named meta.json, the last one wins; if
                                    // none is, metaUri stays null and is passed to readJson as is.
                                    if (fileName.equals("meta.json")) {
                                        metaUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, fileId);
                                    }
                                }
                            } finally {
                                NetworkUtils.closeCursor(filesCursor);
                            }

                            try {
                                // The marker is created inside the folder found by findFile(path).
                                // For example, name "Foo", versionname "1.2" and subfolder "42"
                                // give ".Foo-vn-1.2-vc-42.appdash". Errors from reading or creating
                                // are only printed.
                                JSONObject metaData = JsonFiles.readJson(context, metaUri);

                                // hidden marker file named after the newest backup's app name and version
                                path2.createFile("." + metaData.getString("name") + "-vn-" + metaData.getString("versionname") + "-vc-" + (allAppData.get(0)).name + ".appdash");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            this.backupState.postValue("RESTORE_FAILED");
                        }
                        // Only the first folder whose name equals path is handled; the remaining
                        // rows are not read.
                        return;
                    }
                }
            }
        } finally {
            // The tree cursor is closed on every exit, including the returns inside the loop.
            NetworkUtils.closeCursor(treeCursor);
        }
    }

    @Override
    public final void deleteBackup(Uri uri, String folderName) {
        // Queues a BackgroundTask5 with the uri and folder name on loadExecutor and returns at
        // once.
        loadExecutor.submit(
                new BackgroundTask5(this, uri, folderName));
    }

    public DocumentBackupLoader(Application application) {
        super(application);
    }

    /** The backups of one app in the device folder (DownloadTask kind 14), posted to backups. */
    public final void loadFolderBackups(String packageName) {
        backups.postValue(folderBackups(context, packageName));
    }

    /**
     * The backups of one app in the device folder "pbdsfs": a row for each version folder of the
     * app's folder that holds a meta.json, its parts and size read from the folder, newest first.
     */
    public static ArrayList<BackupItem> folderBackups(Context context, String packageName) {
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList<BackupItem> items = new ArrayList<>();
        String tree = FeatureFlags.getString("pbdsfs");
        try {
            Uri treeUri = Uri.parse(tree);
            DocumentFile appFolder = DocumentFile.fromTreeUri(context, treeUri).findDirectory(packageName);
            // A missing app folder gives an empty array, so the method returns an empty list.
            for (DocumentFile version : appFolder == null ? new DocumentFile[0] : appFolder.listFiles()) {
                if (!version.isDirectory())
                    continue;
                // folderUri lists the version folder's children; it is also stored in the item.
                Uri folderUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(version.getUri()));
                Uri metaUri = null, apkUri = null;
                boolean data = false, ext = false, obb = false;
                long size = 0;
                // try-with-resources closes the cursor, and a null cursor is treated as an empty
                // folder.
                try (Cursor parts = contentResolver.query(folderUri, new String[]{"document_id", "_display_name", "_size"}, null, null, null)) {
                    while (parts != null && parts.moveToNext()) {
                        String name = parts.getString(1);
                        Uri part = DocumentsContract.buildDocumentUriUsingTree(treeUri, parts.getString(0));
                        // size adds up the _size column of every direct child, files and folders
                        // alike.
                        size += parts.getLong(2);
                        if (name.equals("meta.json")) metaUri = part;
                        else if (name.endsWith(".apk") || name.endsWith(".apks")) apkUri = part;
                        data |= name.equals("data");
                        ext |= name.equals("ext");
                        obb |= name.equals("obb");
                    }
                }
                // Folders without meta.json are skipped.
                if (metaUri == null)
                    continue;
                JSONObject meta;
                // A meta.json that cannot be opened or parsed throws to the outer catch, which
                // ends the whole scan rather than skipping just this folder.
                try (java.io.InputStream in = contentResolver.openInputStream(metaUri)) {
                    meta = new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                }
                // 2: the installed version is newer than the backup's, 1: not newer, 3: not installed.
                long installed = 0;
                int status;
                try {
                    installed = context.getPackageManager().getPackageInfo(packageName, 8192).getLongVersionCode();
                    // For example, installed 120 against a backup versioncode of 100 gives 2, and
                    // 100 against 100 gives 1. A package that is not installed throws, giving 3
                    // with installed left at 0.
                    status = installed > meta.getLong("versioncode") ? 2 : 1;
                } catch (Exception e) {
                    status = 3;
                }
                // versionname, versioncode and timestamp are required and throw to the outer catch
                // when missing; name, note, device and apks fall back to the opt defaults.
                BackupItem item = new BackupItem(packageName, meta.getString("versionname"), meta.getLong("versioncode"), meta.optString("name"),
                        data, apkUri != null, obb, ext, meta.optString("note"), meta.optString("device"), meta.getLong("timestamp"), null,
                        status, installed, apkUri, folderUri, metaUri, size, meta.optBoolean("apks"));
                item.viewType = 2;
                item.local = true;
                item.backendType = BackendType.FOLDER;
                items.add(item);
            }
        } catch (Exception e) {
            // Whatever was collected before an exception is still sorted and returned.
            e.printStackTrace();
        }
        // Newest first: timestamps 100, 300 and 200 come out as 300, 200, 100, and Long.compare
        // avoids the overflow that subtracting longs could cause.
        items.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        return items;
    }

    @Override
    public final void deleteBackup(DocumentNode child, String parent) {}
}
