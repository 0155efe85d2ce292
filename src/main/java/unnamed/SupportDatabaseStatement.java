/*
 * Stores bound arguments in a list and touches the database only when stepped or asked for
 * columns. A statement whose SQL starts with a read keyword opens one cursor, which is reused
 * across steps until reset or close. Any other statement is compiled, bound and executed once
 * until reset.
 */
package unnamed;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * A prepared statement in the prepare/step style: bind arguments by 1-based index, then step()
 * runs it. A query moves to its next row on each step (false when there is none); any other
 * statement is executed on the first step, which returns false. Columns are read by 0-based index.
 */
public final class SupportDatabaseStatement implements SqliteStatement {
    public final SupportSQLiteDatabase database;
    public final String sql;
    public final ArrayList<Object> args = new ArrayList<>();
    public Cursor cursor;
    public boolean executed;

    public SupportDatabaseStatement(SupportSQLiteDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    /**
     * Pads the list with nulls up to index first, so out-of-order binding works: binding 3 into an
     * empty list gives [null, null, value]. Index 0 or below makes set throw.
     */
    private void bind(int index, Object value) {
        while (args.size() < index) {
            args.add(null);
        }
        args.set(index - 1, value);
    }

    public void bindLong(int index, long value) {
        bind(index, value);
    }

    public void bindDouble(int index, double value) {
        bind(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        bind(index, value);
    }

    private boolean isQuery() {
        // Case and leading spaces are ignored, so " select ..." counts as a query; SQL starting
        // with any other word is run as a statement.
        String head = sql.trim().toUpperCase();
        return head.startsWith("SELECT") || head.startsWith("WITH") || head.startsWith("PRAGMA");
    }

    /** Step: true when a row is now readable. */
    @Override
    public boolean step() {
        if (isQuery()) {
            if (cursor == null) {
                // Arguments are read only here, so bindings made after the first step have no
                // effect until reset.
                cursor = database.query(new SimpleSQLiteQuery(sql, args.toArray()));
            }
            return cursor.moveToNext();
        }
        // executed keeps repeated steps from running the write twice; reset clears it.
        if (!executed) {
            executed = true;
            SupportSQLiteStatement statement = database.compileStatement(sql);
            SimpleSQLiteQuery.bind(statement, args.toArray());
            statement.execute();
            // A failure while closing is ignored, since the write has already run.
            try {
                statement.close();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public long getLong(int column) {
        return cursor.getLong(column);
    }

    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    public byte[] getBlob(int column) {
        return cursor.getBlob(column);
    }

    public boolean isNull(int column) {
        return cursor.isNull(column);
    }

    public int getColumnCount() {
        // Opens the cursor early so column count and names can be read before the first step,
        // which then reuses it; a non-query reports 0 columns.
        if (cursor == null && isQuery()) {
            cursor = database.query(new SimpleSQLiteQuery(sql, args.toArray()));
        }
        return cursor == null ? 0 : cursor.getColumnCount();
    }

    public String getColumnName(int column) {
        getColumnCount();
        return cursor.getColumnName(column);
    }

    // SqliteStatement members (blocks handed a DatabaseConnection use them).
    /** The column's text. */
    @Override
    public String getText(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    /** Binds NULL. */
    @Override
    public void bindNull(int index) {
        bind(index, null);
    }

    @Override
    public void bindLongAt(long value, int index) {
        bindLong(index, value);
    }

    /** Binds a text argument. */
    @Override
    public void bindText(int index, String value) {
        bind(index, value);
    }

    @Override
    public void clearBindings() {
        args.clear();
    }

    /** Closes the open rows so the next step runs the statement again. */
    @Override
    public void reset() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        // The bound arguments are kept, so the next step reruns the statement with the same values
        // unless clearBindings is called.
        executed = false;
    }

    @Override
    public void close() {
        // Unlike reset, executed stays set, so a write that already ran is not run again by a
        // later step.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
