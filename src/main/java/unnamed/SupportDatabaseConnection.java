/*
 * Adapts a Room SupportSQLiteDatabase to the DatabaseConnection interface by wrapping each SQL
 * string in a SupportDatabaseStatement that shares the same database.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A database connection in the prepare/step style the generated queries use: prepare a statement
 * with prepare(sql), bind its arguments, step through the rows. Backed by Room's SupportSQLiteDatabase.
 */
public final class SupportDatabaseConnection implements DatabaseConnection {
    public final SupportSQLiteDatabase database;

    public SupportDatabaseConnection(SupportSQLiteDatabase database) {
        this.database = database;
    }

    /** Prepares the statement; nothing runs until its first step. */
    @Override
    public SupportDatabaseStatement prepare(String sql) {
        // Each call yields a fresh statement with no bindings, no cursor and no run state.
        return new SupportDatabaseStatement(database, sql);
    }
}
