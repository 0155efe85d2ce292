/*
 * An immutable pair of a Drive file id and that file's checksum, both set once in the constructor.
 */
package unnamed;

/** One backup's APK file on Google Drive, as DriveHelper.getBackup finds it: its Drive file id and Drive's md5Checksum. */
public final class BackupRecord {
    public final String fileId;
    public final String checksum;

    public BackupRecord(String fileId, String checksum) {
        this.fileId = fileId;
        this.checksum = checksum;
    }
}
