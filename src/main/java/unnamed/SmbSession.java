/*
 * Wraps one connected SMB share for the rest of the code as a RemoteSession. The SmbDirectory and
 * SmbEntry objects made by directory and file carry this session and call its DiskShare directly.
 * The constructor either succeeds with all four handles open, or closes what it opened and
 * rethrows. close releases the share first and the client last. The static helpers read the saved
 * location from "pbds", find or create its backup folder, and copy local files up. Callers own the
 * session and must close it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.Share;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An open SMB share: the client, its connection, the authenticated session and the disk share.
 * Paths are relative to the share root; "/" and "\" both separate names.
 */
public final class SmbSession implements RemoteSession {
    public final SMBClient client;
    public final Connection connection;
    public final Session session;
    public final DiskShare share;

    public SmbSession(SmbTarget target) throws IOException {
        SMBClient smbClient = new SMBClient(target.config);
        Connection conn = null;
        try {
            conn = smbClient.connect(target.host, target.portNumber());
            Session s = conn.authenticate(target.credentials);
            Share sh = s.connectShare(target.shareName);
            if (!(sh instanceof DiskShare)) {
                sh.close();
                // This IOException is caught by the catch below, which also closes the connection
                // and the client before rethrowing.
                throw new IOException("\\\\" + target.host + "\\" + target.shareName + " is not a disk share");
            }
            this.client = smbClient;
            this.connection = conn;
            this.session = s;
            this.share = (DiskShare) sh;
        } catch (IOException | RuntimeException e) {
            try {
                // conn is non-null only if connect returned. Closing with true forces the
                // connection shut, and errors here are ignored so the original exception is the
                // one rethrown.
                if (conn != null) conn.close(true);
            } catch (Exception ignored) {
            }
            smbClient.close();
            throw e;
        }
    }

    /** Share-relative form of a path: backslashes, no leading or trailing separator. */
    public static String toSharePath(String path) {
        if (path == null) return "";
        // For "/AppDash/pkg/" this gives "AppDash\pkg"; null and "/" both give "", the share root.
        String p = path.replace('/', '\\');
        while (p.startsWith("\\")) p = p.substring(1);
        while (p.endsWith("\\")) p = p.substring(0, p.length() - 1);
        return p;
    }

    public DiskShare getShare() {
        return share;
    }

    @Override
    public SmbDirectory directory(String path) {
        return new SmbDirectory(this, path);
    }

    @Override
    public SmbEntry file(String path) {
        return new SmbEntry(this, path);
    }

    /** Sum of the file sizes under path, recursively; a listing error stops with what was summed. */
    @Override
    public long directorySize(String path) {
        long total = 0;
        try {
            for (FileIdBothDirectoryInformation info : share.list(toSharePath(path))) {
                String name = info.getFileName();
                // "." and ".." are skipped because following them would loop. A folder holding a
                // 10-byte file and a subfolder with a 5-byte file sums to 15.
                if (name.equals(".") || name.equals("..")) continue;
                if (SmbDirectory.isDirectory(info)) {
                    total += directorySize(path + "/" + name);
                } else {
                    total += info.getEndOfFile();
                }
            }
        } catch (Exception ignored) {
        }
        return total;
    }

    @Override
    public long freeSpace() {
        return share.getShareInformation().getFreeSpace();
    }

    @Override
    public long totalSpace() {
        return share.getShareInformation().getTotalSpace();
    }

    @Override
    public void close() throws IOException {
        try {
            share.close();
        } catch (Exception ignored) {
        }
        try {
            // Failures closing the share and the session are ignored so the later closes still
            // run.
            session.close();
        } catch (Exception ignored) {
        }
        try {
            // If closing the connection throws, the exception reaches the caller, but finally
            // still closes the client.
            connection.close();
        } finally {
            client.close();
        }
    }

    // --- helpers of the SMB backup and restore services ---

    /** Opens the share saved in the "pbds" preference (the SMB settings intent). */
    public static SmbSession open(Context context) throws IOException {
        Intent intent;
        try {
            // A missing or malformed "pbds" value is reported as an IOException, the same type a
            // connection failure gives.
            intent = Intent.parseUri(FeatureFlags.getString("pbds"), 0);
        } catch (URISyntaxException | NullPointerException e) {
            throw new IOException("no SMB location", e);
        }
        return ColorUtils2.openSession(context, intent);
    }

    /**
     * The backup folder on the share: the part of SMB_PATH after the share name, or "/AppDash" when
     * SMB_PATH names only the share. It is created when missing.
     */
    public static SmbDirectory getBackupRoot(SmbSession session) throws IOException {
        Intent intent;
        try {
            intent = Intent.parseUri(FeatureFlags.getString("pbds"), 0);
        } catch (URISyntaxException | NullPointerException e) {
            throw new IOException("no SMB location", e);
        }
        String p = intent.getStringExtra("SMB_PATH");
        // SMB_PATH starts with the share name: "Share/Backups/apps" gives "/Backups/apps", while
        // "Share" alone gives "/AppDash".
        SmbDirectory root = new SmbDirectory(session, p != null && p.contains("/") ? p.substring(p.indexOf("/")) : "/AppDash");
        // mkdirs runs on every call and checks each level on the share, so the root exists before
        // anything under it is read or written.
        root.mkdirs();
        return root;
    }

    /** The folder holding the backups of one package (backupId is the package name). */
    public static SmbDirectory openFolder(SmbSession session, String backupId) throws IOException {
        SmbDirectory root = getBackupRoot(session);
        return new SmbDirectory(session, root.path + "/" + backupId);
    }

    /** The backup folders of a package folder, newest first (see BaseTask.listChildren). */
    public static ArrayList<SmbDirectory> listBackups(SmbDirectory packageDir) {
        ArrayList<SmbDirectory> out = new ArrayList<>();
        // Each child is cast back to SmbDirectory, which holds as long as listChildren returns the
        // nodes that listFolders made.
        for (DocumentNode d : BaseTask.listChildren(packageDir)) out.add((SmbDirectory) d);
        return out;
    }

    /** Copies a local file, or a local folder with everything in it, to the remote entry's path. */
    public static void upload(SmbEntry target, File localFile) throws IOException {
        if (localFile.isDirectory()) {
            // A local folder becomes a remote folder at the same path, and each child is then
            // uploaded under it by recursion.
            SmbDirectory dir = new SmbDirectory(target.session, target.path);
            dir.mkdirs();
            File[] children = localFile.listFiles();
            // listFiles returns null when the folder cannot be read; the remote folder is then
            // left empty.
            if (children == null) return;
            for (File child : children) {
                upload(new SmbEntry(target.session, target.path + "/" + child.getName()), child);
            }
            return;
        }
        // Try-with-resources closes both streams, and closing the output stream releases the
        // remote file handle. Data is copied in 64 KiB blocks.
        try (InputStream in = new FileInputStream(localFile); OutputStream out = target.getOutputStream()) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
    }

    static List<FileIdBothDirectoryInformation> list(SmbSession session, String path) {
        ArrayList<FileIdBothDirectoryInformation> out = new ArrayList<>();
        // Keeps every entry except "." and "..", folders and files alike; the callers split them.
        for (FileIdBothDirectoryInformation info : session.share.list(toSharePath(path))) {
            String name = info.getFileName();
            if (!name.equals(".") && !name.equals("..")) out.add(info);
        }
        return out;
    }
}
