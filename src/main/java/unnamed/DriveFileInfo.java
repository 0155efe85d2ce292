/*
 * Plain data with public mutable fields; unset numbers stay 0 and unset strings stay null.
 */
package unnamed;

/** One Google Drive file or folder: id, name, whether it is a folder, size and modified time. */
public final class DriveFileInfo {
    public String id;
    public String name;
    public boolean isFolder;
    public long size;
    public long modifiedTime;
}
