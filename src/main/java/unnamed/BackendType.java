package unnamed;

/**
 * Where backups go. The name is what the "pbl" preference stores ("EMPTY" when no location was
 * chosen); FOLDER, a document tree on the device, comes first (ordinal 0).
 */
public enum BackendType {
    FOLDER,
    EMPTY,
    SMB,
    SFTP,
    WEBDAV,
    GDRIVE,
    DROPBOX,
    ONEDRIVE,
    S3
}
