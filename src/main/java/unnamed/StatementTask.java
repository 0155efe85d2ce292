/*
 * Immutable pair of a SQL string and its argument binder. Both are set once in the constructor.
 */
package unnamed;

/** A SQL query and the binder that binds its arguments to the prepared statement (Room's raw query). */
public final class StatementTask {
    public final String sql;
    /** Binds the arguments (a DispatchFunction over a SqliteStatement). */
    public final Object binder;

    public StatementTask(String sql, Object binder) {
        this.sql = sql;
        this.binder = binder;
    }
}
