/*
 * Enum whose ordinals double as location ids and as list view types, so the order of the constants
 * must not change.
 */
package unnamed;

/**
 * Where backups go. The name is what the "pbl" preference stores ("EMPTY" when no location was
 * chosen). The ordinals are fixed by the code: FOLDER, a document tree on the device, is 0; the
 * remote providers are 1-7 (SMB 2, PackageUtils.getBackendUri); EMPTY is 9
 * (BackupFragment.updateLocationUi hides the location bar). The ordinal is also the view type of a
 * row of the location list (MainListAdapter list 4), where 8 is a header row, 9 the empty state and
 * 10 the current location's card.
 */
public enum BackendType {
    FOLDER,
    SFTP,
    SMB,
    WEBDAV,
    GDRIVE,
    DROPBOX,
    ONEDRIVE,
    /**
     * The last real provider, ordinal 7; HEADER at 8 follows.
     */
    S3,
    /** A header row of the location list (its title a key), not a location. */
    HEADER,
    /**
     * Ordinal 9, used both for the no-location state and for the empty-list view type.
     */
    EMPTY,
    /** The current location's card in the location list, not a location. */
    CURRENT
}
