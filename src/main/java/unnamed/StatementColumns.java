/*
 * Static helpers that find a result column of a prepared statement by its name. They try the exact
 * name before the backtick-quoted form.
 */
package unnamed;

/**
 * Column lookup by name on a prepared statement, as the generated DAO code needs it.
 */
public final class StatementColumns {

    private StatementColumns() {
    }

    /**
     * The index of the column called name; failing that, of "`name`"; -1 when neither is there.
     */
    public static int getColumnIndex(SqliteStatement stmt, String name) {
        // Both loops scan every column in order, case-sensitively. With duplicate names the lowest
        // index wins, and an exact match anywhere beats a quoted one.
        int count = stmt.getColumnCount();
        for (int i = 0; i < count; i++) {
            if (name.equals(stmt.getColumnName(i))) {
                return i;
            }
        }
        String quoted = "`" + name + "`";
        for (int i = 0; i < count; i++) {
            if (quoted.equals(stmt.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup, but a missing column throws IllegalArgumentException where getColumnIndex
     * returns -1.
     */
    public static int getColumnIndexOrThrow(SqliteStatement stmt, String name) {
        int index = getColumnIndex(stmt, name);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + name + "' does not exist");
        }
        return index;
    }
}
