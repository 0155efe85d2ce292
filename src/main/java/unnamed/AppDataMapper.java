/*
 * Runs inside a database block as a Mapper. map receives the connection, prepares one statement,
 * binds the tag's fields, steps it once and returns null.
 */
package unnamed;

/**
 * Writes one tag (a tagdata row) inside a database block: kind 2 updates the stored tag with the
 * same tagid (name, color, viewType), any other kind inserts it as a new tag.
 */
public final class AppDataMapper implements Mapper {
    public final AppDataDao dao;
    public final AppEntry2 tag;
    public final byte kind;

    public AppDataMapper(AppDataDao dao, AppEntry2 tag, byte kind) {
        this.dao = dao;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public final Object map(Object connection) {
        boolean update = kind == 2;
        String sql = update
                ? "UPDATE tagdata SET name = (?), color = (?), viewType = (?) WHERE tagid = (?)"
                : "INSERT INTO tagdata (name, color, viewType) VALUES (?, ?, ?)";
        SqliteStatement statement = ((DatabaseConnection) connection).prepare(sql);
        try {
            // A null name is bound explicitly as SQL NULL instead of being passed to bindText.
            if (tag.name == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, tag.name);
            }
            // bindLongAt takes the value first and the index second, the reverse order of
            // bindText.
            statement.bindLongAt(tag.color, 2);
            statement.bindLongAt(tag.viewType, 3);
            // Only the update statement has a fourth placeholder, so tagId is bound only then; an
            // insert leaves the tagid column out of its column list.
            if (update) {
                statement.bindLongAt(tag.tagId, 4);
            }
            statement.step();
        } finally {
            // Closed in finally so the statement is released even when binding or step throws.
            statement.close();
        }
        return null;
    }
}
