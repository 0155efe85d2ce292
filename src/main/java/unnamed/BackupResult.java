/*
 * An immutable value for one report line; all four fields are set once in the constructor and then
 * read when the result notifications are built.
 */
package unnamed;

/**
 * One line of a backup report: the app's name, the message shown for it, which part of the
 * backup it is about, and its status (0 success, 1 backup exists, 2 part failed, 3 and 4 failures
 * reported without a part label).
 */
public final class BackupResult {
    public final String name;
    public final String message;
    public final BackupType type;
    public final int status;

    public BackupResult(String name, String message, BackupType type, int status) {
        this.name = name;
        this.message = message;
        this.type = type;
        this.status = status;
    }
}
