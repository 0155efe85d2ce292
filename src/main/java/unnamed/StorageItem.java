/*
 * Mutable row model for one backup location. Fields start as null, false and 0 until the list
 * builder sets them.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * One row of the backup-location list (MainListAdapter list of locations): a storage backend
 * with its title, icon, location and space figures.
 */
public final class StorageItem {
    /** The backend of this location; also the row's view type (its ordinal). */
    public BackendType category;
    /**
     * category, backendType, type, backend and provider are separate fields set independently;
     * nothing here keeps them in agreement.
     */
    public BackendType backendType;
    public BackendType type;
    public BackendType backend;
    /** The backend whose provider opens this location. */
    public BackendType provider;
    public String title;
    public Drawable icon;
    /** Where the backups are kept (folder path or remote address). */
    public String location;
    public String path;
    public Uri uri;
    /** Whether the location can be used now (a disabled row is drawn at half opacity). */
    public boolean enabled;
    /** Bytes taken by backups, total and free bytes of the storage. */
    public long backups;
    public long total;
    /**
     * usedProgress and secondaryProgress are stored apart from these byte counts, so changing the
     * bytes does not move the bars by itself.
     */
    public long freeSpace;
    /** Progress bar values (used and backups share) of the storage. */
    public int usedProgress;
    public int secondaryProgress;
}
