/*
 * Contract for a backup location connection: implementers supply the five lookups and close. The
 * get-prefixed defaults only forward to those methods, so overriding a plain method changes both
 * of its names.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** An open connection to a backup location: folders and files by path, and its space. */
public interface RemoteSession extends Closeable {
    DocumentNode directory(String path) throws IOException;

    BackupItem2 file(String path) throws IOException;

    long directorySize(String path) throws IOException;

    /**
     * Free and total space are separate calls, each of which may reach the remote location and
     * throw.
     */
    long freeSpace() throws IOException;

    long totalSpace() throws IOException;

    @Override
    void close() throws IOException;

    default BackupItem2 getFile(String path) throws IOException {
        return file(path);
    }

    default DocumentNode getNode(String path) throws IOException {
        return directory(path);
    }

    default long getFreeSpace() throws IOException {
        return freeSpace();
    }
}
