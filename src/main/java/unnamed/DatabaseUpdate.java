/*
 * Runs one SQL UPDATE on the connection passed to map, choosing the statement from kind: a user
 * rating or notes on appdata matched by package name, or a tag rename on tagdata. value fills the
 * first placeholder (the new value) and key the second (the row to match). map returns null once
 * the statement has run.
 */
package unnamed;

public final class DatabaseUpdate implements Mapper {

    public final byte kind;
    public final String value;
    public final String key;

    public DatabaseUpdate(String value, String key, byte kind) {
        this.kind = kind;
        this.value = value;
        this.key = key;
    }

    @Override
    public final Object map(Object payloadObj) {
        byte op = kind;
        String sql;
        switch (op) {
            case 0:
                sql = "UPDATE appdata SET userrating=(?) WHERE packagename = (?)";
                break;
            case 1:
                sql = "UPDATE tagdata SET name=(?) WHERE name = (?)";
                break;
            // Any kind other than 0 or 1 updates notes, so kind 2 and kind -1 both land here.
            default:
                sql = "UPDATE appdata SET notes=(?) WHERE packagename = (?)";
                break;
        }
        DatabaseConnection dbObj = (DatabaseConnection) payloadObj;
        SqliteStatement statement = dbObj.prepare(sql);
        try {
            // A null value or key is bound as SQL NULL. A NULL key in "= (?)" matches no rows.
            if (value == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, value);
            }
            if (key == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, key);
            }
            statement.step();
        } finally {
            statement.close();
        }
        return null;
    }
}
