/*
 * A folder shared by the backup locations; callers list its sub-folders and files, and the default
 * methods return the same lists under other names.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/** A folder at a backup location. */
public interface DocumentNode {
    String getName();

    String getPath();

    boolean exists() throws IOException;

    void mkdirs() throws IOException;

    void delete() throws IOException;

    /** The sub-folders (DocumentNode). */
    List listFolders() throws IOException;

    /** The files (BackupItem2). */
    List listFiles() throws IOException;

    /**
     * Aliases that only call listFolders and listFiles.
     */
    default List listDirectories() throws IOException {
        return listFolders();
    }

    default List getItems() throws IOException {
        return listFiles();
    }
}
