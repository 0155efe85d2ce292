package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A database connection in the prepare/step style the generated queries use: prepare a statement
 * with M(sql), bind its arguments, step through the rows. Backed by Room's SupportSQLiteDatabase.
 */
public final class fq3 implements DatabaseConnection {
    public final SupportSQLiteDatabase database;

    public fq3(SupportSQLiteDatabase database) {
        this.database = database;
    }

    /** Prepares the statement; nothing runs until its first step. */
    public mq3 M(String sql) {
        return new mq3(database, sql);
    }

    @Override
    public mq3 prepare(String sql) {
        return M(sql);
    }
}
