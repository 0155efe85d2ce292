/*
 * Handles a corruption report from SQLite by closing the database and deleting its files. The
 * holder caches a wrapper for the database, so the close goes through the wrapper of the exact
 * database that was reported. If the database is already closed, only its own file can be found
 * and deleted. Otherwise the list of attached databases is read first, the wrapper is closed, and
 * the finally block deletes every attached file. When that list is unavailable, it deletes just
 * the main path. Deletion happens even when closing throws.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

public final class DatabaseCorruptionHandler implements DatabaseErrorHandler {
    public final KeyGenerator callback;
    public final TaggedHolder holder;

    public DatabaseCorruptionHandler(KeyGenerator callback, TaggedHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final void onCorruption(SQLiteDatabase sQLiteDatabase) {
        int status = SupportDatabaseHelper.status;
        sQLiteDatabase.getClass();
        TaggedHolder holder = this.holder;
        // If the holder is empty or wraps a different database object, a new wrapper replaces it
        // before use.
        WrappedDatabase wrapper = (WrappedDatabase) holder.payload;
        if (wrapper == null || !wrapper.database.equals(sQLiteDatabase)) {
            WrappedDatabase newWrapper = new WrappedDatabase(sQLiteDatabase);
            holder.payload = newWrapper;
            wrapper = newWrapper;
        }
        SQLiteDatabase dbObj = wrapper.database;
        KeyGenerator callback = this.callback;
        callback.getClass();
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + dbObj.getPath());
        // A closed database cannot report attached databases, so only its main file is deleted.
        if (!dbObj.isOpen()) {
            String path = dbObj.getPath();
            if (path != null) {
                KeyGenerator.deleteDatabaseFile(path);
                return;
            }
            return;
        }
        List<Pair<String, String>> list = null;
        try {
            try {
                // Read before closing, because the list cannot be queried afterwards. A
                // SQLiteException leaves the list null, and then only the main path is deleted.
                list = dbObj.getAttachedDbs();
            } catch (SQLiteException ignored2) {
            }
            try {
                // Exceptions other than IOException propagate, but the finally block below still
                // deletes the files first.
                wrapper.close();
            } catch (Exception e) {
                // Only I/O failures on close are ignored
                if (!(e instanceof IOException)) {
                    throw (RuntimeException) e;
                }
            }
        } finally {
            // Delete the main database file and every attached one
            if (list != null) {
                // The list from getAttachedDbs includes the "main" entry, so this loop covers the
                // main file too.
                for (Pair<String, String> next : list) {
                    Object obj2 = next.second;
                    obj2.getClass();
                    KeyGenerator.deleteDatabaseFile((String) obj2);
                }
            } else {
                String path2 = dbObj.getPath();
                if (path2 != null) {
                    KeyGenerator.deleteDatabaseFile(path2);
                }
            }
        }
    }
}
