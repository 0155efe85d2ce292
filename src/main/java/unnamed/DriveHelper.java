/*
 * Wraps a Drive v3 client for backups. createDriveService builds the client. The find-or-create
 * and upload calls return Tasks that run on a private single-thread executor, while the list,
 * delete, metadata and download calls block the caller. Every list goes through query, which
 * follows result pages, and every name or id placed in a query string passes through escape first.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;


/**
 * Google Drive (v3 REST) helper of the Drive backup service. Backups live in the "AppDash" folder:
 * one folder per package holding the newest backup's .appdash marker, the app icon and one folder per backup version. The
 * task-returning calls run on executor. Requests carry the signed-in account's OAuth token.
 */
public final class DriveHelper {
    /**
     * The MIME type Drive gives folders; queries filter on it and new folders are created with it.
     */
    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    /**
     * The fields requested for every file, so returned File objects carry the id, name, parents,
     * size, checksum and modified time.
     */
    public static final String FIELDS = "id, name, mimeType, parents, modifiedTime, size, md5Checksum";

    public final Drive drive;
    /**
     * One thread runs the Task calls in the order they were submitted, so a folder creation
     * finishes before an upload queued after it starts.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public DriveHelper(Drive drive) {
        this.drive = drive;
    }

    /** A Drive client for the signed-in account ("pgst"); each request fetches the account's token. */
    public static Drive createDriveService(Context context, String accountName) {
        // The application context is kept when there is one, so the client holds no activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The token is fetched each time a request is built, so a refreshed token is used without
        // rebuilding the client.
        HttpRequestInitializer auth = request -> request.getHeaders()
                .setAuthorization("Bearer " + AppUtilityHelper.fetchDriveToken(appContext, accountName));
        return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), auth)
                .setApplicationName("AppDash")
                .build();
    }

    public static Drive createService(Context context) {
        return createDriveService(context, FeatureFlags.getString("pgst"));
    }

    /**
     * The package folder's marker of its newest backup, as the other locations have it (BackupService.buildBackupFileName):
     * its name carries the app name, its version and the newest backup folder; the backups tab lists the package by it.
     */
    public static String buildMetadata(String appName, String versionName, String folderName) {
        return BackupService.buildBackupFileName(appName, versionName, folderName);
    }

    /**
     * Backslashes are escaped first, then quotes: "it's" becomes "it\'s". In the other order, the
     * backslash added for the quote would itself be doubled.
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Collects all pages: each round passes the previous nextPageToken, and a null token ends the
     * loop.
     */
    private List<File> query(String q) throws IOException {
        ArrayList<File> files = new ArrayList<>();
        String pageToken = null;
        do {
            FileList list = drive.files().list().setSpaces("drive").setQ(q)
                    .setFields("nextPageToken, files(" + FIELDS + ")").setPageToken(pageToken).execute();
            // A page without a files array adds nothing.
            if (list.getFiles() != null) {
                files.addAll(list.getFiles());
            }
            pageToken = list.getNextPageToken();
        } while (pageToken != null);
        return files;
    }

    /** The folder with this name under parentId ("root" or null: the Drive root), made if missing. */
    public Task<File> createFolder(String name, String parentId) {
        // A null parent means the Drive root, named by its "root" alias.
        String parent = parentId == null ? "root" : parentId;
        return Tasks.call(executor, () -> {
            List<File> existing = query("name = '" + escape(name) + "' and mimeType = '" + FOLDER_MIME
                    + "' and '" + escape(parent) + "' in parents and trashed = false");
            // When several folders share the name, the first one returned is reused and nothing is
            // created.
            if (!existing.isEmpty()) {
                return existing.get(0);
            }
            File folder = new File().setName(name).setMimeType(FOLDER_MIME)
                    .setParents(Collections.singletonList(parent));
            // A folder is created only after the query found none; two calls can't interleave here
            // because both run on the single executor thread.
            return drive.files().create(folder).setFields(FIELDS).execute();
        });
    }

    /** Every backup version folder this app made (all of its Drive folders; callers filter by parent). */
    public ArrayList<File> listBackups(Context context) throws IOException {
        // Returns every folder the client can see that isn't in the trash, gathered across all
        // pages into one list.
        return new ArrayList<>(query("mimeType = '" + FOLDER_MIME + "' and trashed = false"));
    }

    /** The files and folders directly inside a folder. */
    public List<File> listFolder(String folderId) throws IOException {
        return query("'" + escape(folderId) + "' in parents and trashed = false");
    }

    public void delete(String fileId) throws IOException {
        drive.files().delete(fileId).execute();
    }

    /** Uploads a file, or a folder with everything in it, into parentId. */
    public Task<File> uploadFile(java.io.File file, String mimeType, String parentId) {
        return Tasks.call(executor, () -> upload(file, mimeType, parentId));
    }

    /**
     * Each folder is created first and its children are uploaded into it depth-first with the same
     * mimeType, so the whole tree exists before the top folder is returned.
     */
    private File upload(java.io.File file, String mimeType, String parentId) throws IOException {
        File meta = new File().setName(file.getName()).setParents(Collections.singletonList(parentId));
        if (file.isDirectory()) {
            meta.setMimeType(FOLDER_MIME);
            File folder = drive.files().create(meta).setFields(FIELDS).execute();
            // listFiles returns null for an unreadable folder, which is then created empty.
            java.io.File[] children = file.listFiles();
            if (children != null) {
                for (java.io.File child : children) {
                    upload(child, mimeType, folder.getId());
                }
            }
            return folder;
        }
        // A null mimeType falls back to application/octet-stream.
        String type = mimeType != null ? mimeType : "application/octet-stream";
        return drive.files().create(meta, new FileContent(type, file)).setFields(FIELDS).execute();
    }

    public void deleteMetadata(String folderId) throws IOException {
        // Each file the query returns in that folder is deleted, one request per file.
        for (File file : query("name contains '.appdash' and '" + escape(folderId) + "' in parents and trashed = false")) {
            delete(file.getId());
        }
    }

    public void writeMetadata(String name, String folderId) throws IOException {
        File meta = new File().setName(name).setMimeType("application/octet-stream")
                .setParents(Collections.singletonList(folderId));
        // The marker has no content; only its name carries information.
        drive.files().create(meta, new ByteArrayContent("application/octet-stream", new byte[0]))
                .setFields(FIELDS).execute();
    }

    /** The package folder's icon file, or an empty File (name null) when it has none. */
    public File findIcon(String folderId) throws IOException {
        // When several files match, the first one returned is used; an empty File has a null id
        // and name.
        List<File> icons = query("name contains 'icon_' and '" + escape(folderId) + "' in parents and trashed = false");
        return icons.isEmpty() ? new File() : icons.get(0);
    }

    /** A file's size in bytes, or -1 when Drive can't tell it. */
    public long getFileSize(String fileId) {
        try {
            Long size = drive.files().get(fileId).setFields("size").execute().getSize();
            return size == null ? -1 : size;
        } catch (IOException e) {
            e.printStackTrace();
            // Request failures also return -1 after printing the trace, so callers can't tell them
            // apart from an unknown size.
            return -1;
        }
    }

    /** Writes a file's bytes into target. */
    public void downloadFile(String fileId, java.io.File target) throws IOException {
        // FileOutputStream truncates target first, and bytes written before a failure stay in it.
        try (java.io.OutputStream out = new java.io.FileOutputStream(target)) {
            drive.files().get(fileId).executeMediaAndDownloadTo(out);
        }
    }

    /** The APK (.apk or .apks) of the backup folder backupId, or null when the folder holds none. */
    public BackupRecord getBackup(String backupId) throws IOException {
        if (backupId == null) {
            return null;
        }
        // The first .apk or .apks in listing order wins; the record keeps its Drive id and MD5
        // checksum.
        for (File file : listFolder(backupId)) {
            if (file.getName().endsWith(".apk") || file.getName().endsWith(".apks")) {
                return new BackupRecord(file.getId(), file.getMd5Checksum());
            }
        }
        return null;
    }
}
