/*
 * Exposes one remote path over an SFTP client as a BackupItem2, turning each operation into a call
 * on fileSystem.getSftpClient() and rethrowing any IOException as a RuntimeException that names
 * the operation and path. The file size is cached in cachedSize: getSize fills it on first use,
 * and opening for write clears it because the write truncates the file.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;

import net.schmizz.sshj.sftp.FileAttributes;
import net.schmizz.sshj.sftp.FileMode;
import net.schmizz.sshj.sftp.OpenMode;
import net.schmizz.sshj.sftp.RemoteFile;

public final class SftpFile implements BackupItem2 {
    public final SftpFileSystem fileSystem;
    public final String path;
    // -1 means the size is not known yet
    public long cachedSize = -1;

    public SftpFile(SftpFileSystem fs, String path) {
        this.fileSystem = fs;
        this.path = path;
    }

    /**
     * Seeds the size cache so getSize returns size without a stat round trip; a negative size
     * behaves like the other constructor.
     */
    public SftpFile(SftpFileSystem fs, String path, long size) {
        this.fileSystem = fs;
        this.path = path;
        this.cachedSize = size;
    }

    @Override
    public boolean exists() {
        try {
            FileAttributes attrs = fileSystem.getSftpClient().statExistence(path);
            // statExistence yields null for a missing path; directories and other non-regular
            // entries also count as not existing.
            return attrs != null && attrs.getType() == FileMode.Type.REGULAR;
        } catch (IOException e) {
            throw new RuntimeException("stat " + path + " failed", e);
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void create() {
        // Opening for write uses CREAT and TRUNC, so create also empties a file that already
        // exists.
        try (OutputStream out = getOutputStream()) {
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException("create " + path + " failed", e);
        }
    }

    @Override
    public void delete() {
        try {
            fileSystem.getSftpClient().rm(path);
        } catch (IOException e) {
            throw new RuntimeException("rm " + path + " failed", e);
        }
    }

    @Override
    public long getSize() {
        if (cachedSize >= 0) {
            return cachedSize;
        }
        try {
            cachedSize = fileSystem.getSftpClient().stat(path).getSize();
            return cachedSize;
        } catch (IOException e) {
            throw new RuntimeException("stat " + path + " failed", e);
        }
    }

    @Override
    public InputStream getInputStream() {
        try {
            RemoteFile remote = fileSystem.getSftpClient().open(path, EnumSet.of(OpenMode.READ));
            // Up to 16 read requests may be outstanding at once; the RemoteFile is handed to
            // RemoteInputStream together with the stream.
            RemoteFile.ReadAheadRemoteFileInputStream stream =
                remote.new ReadAheadRemoteFileInputStream(16);
            return new RemoteInputStream(stream, remote);
        } catch (IOException e) {
            throw new RuntimeException("open " + path + " failed", e);
        }
    }

    @Override
    public OutputStream getOutputStream() {
        // Cleared before opening because TRUNC discards the old contents, so any cached size is
        // stale; the next getSize stats the file again.
        cachedSize = -1;
        try {
            RemoteFile remote = fileSystem.getSftpClient().open(path,
                EnumSet.of(OpenMode.CREAT, OpenMode.WRITE, OpenMode.TRUNC));
            RemoteFile.RemoteFileOutputStream stream =
                remote.new RemoteFileOutputStream(0, 16);
            return new RemoteOutputStream(stream, stream, remote, (byte) 5);
        } catch (IOException e) {
            throw new RuntimeException("open " + path + " failed", e);
        }
    }

    @Override
    public String getName() {
        String name = path;
        int idx = name.lastIndexOf('/');
        // Takes the text after the last slash: "backups/a.zip" gives "a.zip", a path with no slash
        // is returned whole, and a trailing slash gives an empty name.
        return idx >= 0 ? name.substring(idx + 1) : name;
    }
}
