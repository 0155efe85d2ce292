/*
 * Mutable, field-only holder of one OneDrive listing entry; all fields start at their defaults.
 */
package unnamed;

/** One child of a OneDrive folder listing: name, whether it is a folder, size and modified time. */
public final class OneDriveItem {
    public String name;
    public boolean isFolder;
    public long size;
    public long modifiedTime;
}
