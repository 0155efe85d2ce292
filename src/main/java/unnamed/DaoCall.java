/*
 * Runs the insert and a follow-up query on the same connection and closes each statement in a
 * finally block. map reads payload as AppData whatever mode holds.
 */
package unnamed;

/**
 * Database work of AppDataDao run on a connection. Mode 0 inserts an AppData row (package name,
 * app name, install and uninstall dates) into appdata and returns its row id, or -1 when the
 * package already has a row.
 */
public final class DaoCall implements Mapper {
    public final AppDataDao dao;
    public final Object payload;
    public final byte mode;

    public DaoCall(AppDataDao dao, Object payload, byte mode) {
        this.dao = dao;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final Object map(Object ctx) {
        DatabaseConnection connection = (DatabaseConnection) ctx;
        AppData app = (AppData) payload;
        // INSERT OR IGNORE turns a conflicting insert into a no-op instead of an error, and the
        // changes() check below detects that.
        SqliteStatement insert = connection.prepare(
                "INSERT OR IGNORE INTO `appdata` (`packagename`,`appname`,`installdate`,`uninstalldate`) VALUES (?,?,?,?)");
        try {
            if (app.packageName == null) {
                insert.bindNull(1);
            } else {
                insert.bindText(1, app.packageName);
            }
            if (app.appName == null) {
                insert.bindNull(2);
            } else {
                insert.bindText(2, app.appName);
            }
            // Note the argument order: the value comes first, then the 1-based parameter index.
            insert.bindLongAt(app.installDate, 3);
            insert.bindLongAt(app.uninstallDate, 4);
            insert.step();
        } finally {
            try {
                // Failures while closing are swallowed, so they never replace the result or an
                // exception thrown by step.
                insert.close();
            } catch (Exception ignored) {
            }
        }
        // changes() tells an ignored insert from a new row; last_insert_rowid() gives the new id.
        SqliteStatement query = connection.prepare("SELECT changes(), last_insert_rowid()");
        try {
            // Both functions report on the connection's most recent statement, so this query must
            // run right after the insert on the same connection. A new row gives changes() 1 and
            // returns its id; an ignored insert gives 0, and the method returns -1.
            if (query.step() && query.getLong(0) > 0) {
                return query.getLong(1);
            }
            return -1L;
        } finally {
            try {
                query.close();
            } catch (Exception ignored) {
            }
        }
    }
}
