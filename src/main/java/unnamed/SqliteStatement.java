/*
 * A prepared SQL statement: bind parameters by index, step through result rows and read columns,
 * then reset, clear bindings or close.
 */
package unnamed;

public interface SqliteStatement extends AutoCloseable {

    boolean step();

    /**
     * Reads column 0 of the current row; any nonzero value, e.g. 1 or -1, is true.
     */
    default boolean getBoolean() {
        return getLong(0) != 0;
    }

    byte[] getBlob(int columnIndex);

    String getText(int columnIndex);

    long getLong(int columnIndex);

    double getDouble(int columnIndex);

    void bindNull(int index);

    void bindLongAt(long value, int index);

    void bindText(int index, String value);

    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    int getColumnCount();

    String getColumnName(int columnIndex);

    public boolean isNull(int columnIndex);

    /** Closing a statement throws no checked exception. */
    @Override
    void close();

    public void clearBindings();

    public void reset();
}
