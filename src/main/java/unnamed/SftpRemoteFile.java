/*
 * Treats a path on an SFTP server as a directory node, fetching the sshj SFTP client from the
 * shared file-system object for each operation. Listing splits the children into folder nodes and
 * file objects that carry their size, both with normalized paths. Deletion walks the tree depth
 * first. Each IOException is rethrown as an IllegalStateException naming the operation and path.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.schmizz.sshj.sftp.FileAttributes;
import net.schmizz.sshj.sftp.FileMode;
import net.schmizz.sshj.sftp.RemoteResourceInfo;

public final class SftpRemoteFile implements DocumentNode {
    public final SftpFileSystem client;
    public final String path;

    public SftpRemoteFile(SftpFileSystem client, String path) {
        this.client = client;
        this.path = path;
    }

    @Override
    public final String getName() {
        String str = this.path;
        int idx = str.lastIndexOf('/');
        return idx >= 0 ? str.substring(idx + 1) : str;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final boolean exists() {
        try {
            // statExistence yields null for a missing path.
            FileAttributes attrs = this.client.getSftpClient().statExistence(this.resolvedPath());
            if (attrs == null) {
                return false;
            }
            // A regular file at this path counts as absent, because only the DIRECTORY type
            // returns true.
            return attrs.getType() == FileMode.Type.DIRECTORY;
        } catch (IOException e) {
            throw new IllegalStateException("stat " + this.path + " failed", e);
        }
    }

    @Override
    public final void mkdirs() {
        SftpFileSystem client = this.client;
        try {
            // The directory chain is created only when nothing exists at the path. If a file
            // occupies it, nothing is created and no error is raised.
            if (client.getSftpClient().statExistence(this.resolvedPath()) == null) {
                client.getSftpClient().mkdirs(this.resolvedPath());
            }
        } catch (IOException e) {
            throw new IllegalStateException("mkdirs " + this.path + " failed", e);
        }
    }

    @Override
    public final void delete() {
        this.deleteRecursive(this.resolvedPath());
    }

    public final void deleteRecursive(String targetPath) {
        SftpFileSystem client = this.client;
        try {
            // Each child is removed before the directory itself, so the final rmdir targets an
            // emptied directory. Subdirectories recurse on the path the server reported for them.
            for (RemoteResourceInfo entry : client.getSftpClient().ls(targetPath)) {
                if (entry.isDirectory()) {
                    this.deleteRecursive(entry.getPath());
                } else {
                    client.getSftpClient().rm(entry.getPath());
                }
            }
            client.getSftpClient().rmdir(targetPath);
        } catch (IOException e) {
            throw new IllegalStateException("delete " + targetPath + " failed", e);
        }
    }

    @Override
    public final List listFolders() {
        SftpFileSystem client = this.client;
        ArrayList result = new ArrayList();
        try {
            for (RemoteResourceInfo item : client.getSftpClient().ls(this.resolvedPath())) {
                if (item.isDirectory()) {
                    result.add(new SftpRemoteFile(client, SftpRemoteFile.normalizePath(item.getPath())));
                }
            }
            return result;
        } catch (IOException e) {
            throw new IllegalStateException("ls " + this.path + " failed", e);
        }
    }

    @Override
    public final List listFiles() {
        SftpFileSystem client = this.client;
        ArrayList result = new ArrayList();
        try {
            for (RemoteResourceInfo item : client.getSftpClient().ls(this.resolvedPath())) {
                if (item.isRegularFile()) {
                    // The size comes from the listing's own attributes, so no extra stat call is
                    // made per file.
                    result.add(new SftpFile(client, SftpRemoteFile.normalizePath(item.getPath()), item.getAttributes().getSize()));
                }
            }
            return result;
        } catch (IOException e) {
            throw new IllegalStateException("ls " + this.path + " failed", e);
        }
    }

    public final String resolvedPath() {
        // An empty path stands for the session's current directory, which lets the root node be
        // listed and statted.
        return this.path.isEmpty() ? "." : this.path;
    }

    public static String normalizePath(String path) {
        if (path == null || path.isEmpty()) {
            return ".";
        }
        // Runs of slashes collapse and one trailing slash is dropped, so "a//b/" becomes "a/b". A
        // lone "/" keeps its slash because its length is 1.
        String normalized = path.replaceAll("/{2,}", "/");
        return (normalized.length() > 1 && normalized.endsWith("/"))
                ? normalized.substring(0, normalized.length() - 1)
                : normalized;
    }
}
