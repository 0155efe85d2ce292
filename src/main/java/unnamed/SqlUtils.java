/*
 * Two helpers for prepared statements: one closes a statement without hiding an earlier exception,
 * the other reads SQLite's change count.
 */
package unnamed;

/**
 * Statement helpers of the tag database DAO (Room's SQLiteConnection utilities).
 */
public final class SqlUtils {
    private SqlUtils() {
    }

    /**
     * Closes statement after a block that ended with cause (null when it ended normally). A failure
     * of the close itself is added to cause as suppressed, so the block's own exception is kept.
     */
    public static void closeFinally(SqliteStatement statement, Throwable cause) {
        if (statement == null) {
            return;
        }
        if (cause == null) {
            // With no pending exception, a close failure is thrown to the caller unchanged.
            statement.close();
            return;
        }
        try {
            statement.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /** Rows changed by the last INSERT, UPDATE or DELETE on connection (SQLite's changes()). */
    public static int lastChangeCount(DatabaseConnection connection) {
        // Must run on the same connection straight after the write, before any other write on that
        // connection changes the count.
        SqliteStatement statement = connection.prepare("SELECT changes()");
        try {
            statement.step();
            return (int) statement.getLong(0);
        } finally {
            statement.close();
        }
    }
}
