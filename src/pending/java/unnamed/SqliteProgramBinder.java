/*
 * Adapts an SQLiteProgram to SqliteBindable by forwarding each bind, clear and close call.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramBinder implements SqliteBindable {
    public final SQLiteProgram program;

    public SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public final void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public final void close() {
        program.close();
    }

    @Override
    public final void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public final void bindLong(long value, int index) {
        // The interface passes the value first; this reorders the arguments for SQLiteProgram.
        program.bindLong(index, value);
    }

    @Override
    public final void clearBindings() {
        program.clearBindings();
    }

    @Override
    public final void bindString(int index, String value) {
        // Dereferencing value makes a null string throw NullPointerException before it reaches the
        // program.
        value.getClass();
        program.bindString(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        value.getClass();
        program.bindBlob(index, value);
    }
}
