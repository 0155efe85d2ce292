/*
 * Wraps an open database connection: statements are prepared from SQL text through either prepare
 * method, and closing does nothing unless an implementer overrides it.
 */
package unnamed;

/**
 * An open connection to the tag database (Room's SQLiteConnection): statements are prepared from
 * SQL text and stepped row by row.
 */
public interface DatabaseConnection extends AutoCloseable {
    SqliteStatement prepare(String sql);

    /**
     * Only forwards to prepare, so an implementer needs to supply prepare alone.
     */
    default SqliteStatement prepareStatement(String sql) {
        return prepare(sql);
    }

    /**
     * This override declares no checked exception, so try-with-resources around a connection needs
     * no catch clause.
     */
    @Override
    default void close() {
    }
}
