/*
 * Abstracts a file at a backup location: its name and path, existence checks, creation, deletion,
 * size, and byte streams for reading and writing. Every operation except the two getters may fail
 * with IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A file at a backup location. */
public interface BackupItem2 {
    String getName();

    String getPath();

    boolean exists() throws IOException;

    void create() throws IOException;

    void delete() throws IOException;

    long getSize() throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;
}
