/*
 * Static helpers that find a package's folder under a provider's root node and list its backup
 * folders by the time in their names. They also stream icons, files and JSON to and from
 * BackupItem2 files. Several methods simply forward to another: findPackageNode and
 * resolveDirectory to findSourceRoot, listBackups and listDirectories to listChildren, writeBitmap
 * to saveIcon, copyFileToNode and uploadFile to copyToRemote. Lookup and listing rethrow
 * IOException as UncheckedIOException, while the copy and read helpers declare it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers shared by the remote backup and restore code: where a package's backups live on a
 * backup location, listing them newest first, and copying files and icons to it.
 */
public abstract class BaseTask {

    /**
     * The folder of one package on the location: the location's backup folder plus the package
     * name (a backup's sourceId is its package name).
     */
    public static DocumentNode findSourceRoot(BackupProvider provider, RemoteSession session, String packageName) {
        // Reading the location fails only with I/O errors; they reach the caller unchecked.
        try {
            DocumentNode root = provider.getRootNode(session);
            // The path is the root path, a slash, then the package, so root "/Backups" gives
            // "/Backups/com.example.app".
            return session.directory(root.getPath() + "/" + packageName);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static DocumentNode findPackageNode(BackupProvider provider, RemoteSession session, String packageName) {
        return findSourceRoot(provider, session, packageName);
    }

    public static DocumentNode resolveDirectory(BackupProvider provider, RemoteSession session, String packageName) {
        return findSourceRoot(provider, session, packageName);
    }

    /**
     * The backup folders inside a package folder, newest first. A backup folder is named by the
     * version code followed by the 13-digit millisecond time of the backup, so the last 13
     * characters order them; other folders are left out.
     */
    public static ArrayList<DocumentNode> listChildren(DocumentNode packageDir) {
        ArrayList<DocumentNode> out = new ArrayList<>();
        List folders;
        try {
            folders = packageDir.listFolders();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (Object o : folders) {
            DocumentNode d = (DocumentNode) o;
            // Folders whose names give a time of 0 are not backups and are skipped.
            if (backupTime(d.getName()) > 0) out.add(d);
        }
        // Comparing b before a sorts descending, newest first. For example, "32000000000000" (time
        // 2000000000000) comes before "51000000000000" (time 1000000000000) despite its lower
        // version code.
        Collections.sort(out, (a, b) -> Long.compare(backupTime(b.getName()), backupTime(a.getName())));
        return out;
    }

    public static ArrayList<DocumentNode> listBackups(DocumentNode packageDir) {
        return listChildren(packageDir);
    }

    public static ArrayList<DocumentNode> listDirectories(DocumentNode packageDir) {
        return listChildren(packageDir);
    }

    /** The backup time held in a backup folder's name, or 0 when the name is not one. */
    public static long backupTime(String name) {
        // At least one version-code digit must come before the 13 time digits, so a name of 13
        // characters or fewer, such as "1234567890123", gives 0.
        if (name == null || name.length() <= 13) return 0;
        // The whole name must be digits; any other character gives 0.
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isDigit(name.charAt(i))) return 0;
        }
        try {
            // Only the last 13 digits are parsed; the version code does not affect ordering.
            return Long.parseLong(name.substring(name.length() - 13));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Writes the icon as PNG (quality 80) to the remote file. */
    public static void saveIcon(BackupItem2 target, Bitmap bitmap) throws IOException {
        try (OutputStream out = target.getOutputStream()) {
            // Bitmap.compress ignores the quality value for lossless PNG. The stream is closed
            // even when compression throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
        }
    }

    public static void writeBitmap(BackupItem2 target, Bitmap bitmap) throws IOException {
        saveIcon(target, bitmap);
    }

    /** Copies a local file to the remote file, replacing what is there. */
    public static void copyToRemote(BackupItem2 target, File source) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = target.getOutputStream()) {
            // Copies in 64 KiB chunks until read returns -1, which marks the end of the file.
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
    }

    public static void copyFileToNode(BackupItem2 target, File source) throws IOException {
        copyToRemote(target, source);
    }

    public static void uploadFile(BackupItem2 target, File source) throws IOException {
        copyToRemote(target, source);
    }

    /**
     * Free space on the current backup location, read through a session of its own that is closed
     * at once; -1 when there is no location or it cannot be reached.
     */
    public static long getFreeSpace(Context context) {
        // A null provider means no backup location has been chosen.
        BackupProvider provider = BackupProviderRegistry.getProvider();
        if (provider == null) return -1;
        RemoteSession session = null;
        try {
            session = provider.openSession(context);
            if (session == null) return -1;
            return session.freeSpace();
        } catch (Exception e) {
            // Any exception, including runtime ones, becomes -1, the same value as "no location".
            e.printStackTrace();
            return -1;
        } finally {
            // The session is closed in finally whatever freeSpace did. Failures while closing are
            // ignored so they cannot replace the result.
            if (session != null) {
                try {
                    session.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The backup folders of the package on the location, newest first (none when it has no folder there):
     * the first holds the latest backup's meta.json and parts.
     */
    public static List<DocumentNode> search(BackupProvider provider, RemoteSession session, String packageName) {
        DocumentNode dir = findSourceRoot(provider, session, packageName);
        try {
            // An absent package folder yields an empty mutable list instead of a listing attempt.
            if (!dir.exists()) return new ArrayList<>();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return listChildren(dir);
    }

    /** The JSON object a backup file (meta.json) holds, read as UTF-8. */
    public static org.json.JSONObject readJson(BackupItem2 file) throws IOException, org.json.JSONException {
        try (InputStream in = file.getInputStream()) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            return new org.json.JSONObject(new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    public static ArrayList await(List list) {
        // An ArrayList argument is returned as the same object, so changes affect the caller's
        // list; any other list is copied.
        return list instanceof ArrayList ? (ArrayList) list : new ArrayList(list);
    }
}
