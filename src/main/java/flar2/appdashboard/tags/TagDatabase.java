/*
 * Keeps one process-wide Room database named "tag_database", built on first use with
 * double-checked locking so every caller shares the same instance and DAO. Queries run on a
 * two-thread pool and transactions on a single thread; both executors are static, so a database
 * rebuilt after closeDatabase reuses them. The migration constants chain schema versions 8 through
 * 25 one step at a time. executeIgnoringDuplicateColumn lets a statement such as ADD COLUMN run
 * again without failing when its column already exists.
 */
package flar2.appdashboard.tags;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppDataDao;
import unnamed.DatabaseMigration;

/**
 * Abstract so that Room can supply the concrete class: Room.databaseBuilder looks up
 * TagDatabase_Impl by name and instantiates it.
 */
public abstract class TagDatabase extends RoomDatabase {

    public abstract AppDataDao tagDao();

    /**
     * closeDatabase does not shut these executors down, so they stay alive for the process and
     * serve any later instance.
     */
    public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    public static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(2);
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees either null or a
     * fully built database.
     */
    public static volatile TagDatabase instance;

    /**
     * Does nothing when there is no instance or it is already closed; clearing the field
     * afterwards makes the next getInstance build a new database.
     */
    public static void closeDatabase(){
        if (instance != null) {
            RoomDatabase database = instance;
            if (database.isOpen()) {
                // Close only once, after all pending work is done: RoomDatabase.close() takes the
                // close lock, so it waits until every running query has released it, and then
                // closes the open helper.
                database.close();
                instance = null;
            }
        }
    }

    /**
     * Each migration moves one version step and Room chains them, e.g. a file at version 20 runs
     * 20 to 21, then 21 to 22, and so on up to the current version.
     */
    public static final DatabaseMigration MIGRATION_8_9 = new DatabaseMigration(8, 9, (byte) 18);
    public static final DatabaseMigration MIGRATION_9_10 = new DatabaseMigration(9, 10, (byte) 19);
    public static final DatabaseMigration MIGRATION_10_11 = new DatabaseMigration(10, 11, (byte) 20);
    public static final DatabaseMigration MIGRATION_11_12 = new DatabaseMigration(11, 12, (byte) 21);
    public static final DatabaseMigration MIGRATION_12_13 = new DatabaseMigration(12, 13, (byte) 22);
    public static final DatabaseMigration MIGRATION_13_14 = new DatabaseMigration(13, 14, (byte) 23);
    public static final DatabaseMigration MIGRATION_14_15 = new DatabaseMigration(14, 15, (byte) 24);
    public static final DatabaseMigration MIGRATION_15_16 = new DatabaseMigration(15, 16, (byte) 25);
    public static final DatabaseMigration MIGRATION_16_17 = new DatabaseMigration(16, 17, (byte) 26);
    public static final DatabaseMigration MIGRATION_17_18 = new DatabaseMigration(17, 18, (byte) 10);
    public static final DatabaseMigration MIGRATION_18_19 = new DatabaseMigration(18, 19, (byte) 11);
    public static final DatabaseMigration MIGRATION_19_20 = new DatabaseMigration(19, 20, (byte) 12);
    public static final DatabaseMigration MIGRATION_20_21 = new DatabaseMigration(20, 21, (byte) 13);
    public static final DatabaseMigration MIGRATION_21_22 = new DatabaseMigration(21, 22, (byte) 14);
    public static final DatabaseMigration MIGRATION_22_23 = new DatabaseMigration(22, 23, (byte) 15);
    public static final DatabaseMigration MIGRATION_23_24 = new DatabaseMigration(23, 24, (byte) 16);
    public static final DatabaseMigration MIGRATION_24_25 = new DatabaseMigration(24, 25, (byte) 17);


    public static TagDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TagDatabase.class) {
                if (instance == null) {
                    // The application context keeps the static instance from holding on to an
                    // activity or other short-lived context.
                    RoomDatabase.Builder<TagDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), TagDatabase.class, "tag_database");
                    builder.setQueryExecutor(fixedThreadPool);
                    builder.setTransactionExecutor(singleThreadExecutor);
                    // Every step must be registered: if a stored version has no path to the
                    // current one, Room throws when the database is opened, because no destructive
                    // fallback is set.
                    builder.addMigrations(MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                            MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19,
                            MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24, MIGRATION_24_25);
                    instance = builder.build();

                }
            }
        }
        return instance;
    }

    /**
     * Executes a SQL statement, ignoring the error if the column already exists.
     */
    public static void executeIgnoringDuplicateColumn(SupportSQLiteDatabase database, String sql) {
        try {
            database.execSQL(sql);
        } catch (SQLiteException e) {
            String message = e.getMessage();

            // Only SQLite's "duplicate column" error, e.g. from adding a column an earlier run
            // already added, is swallowed; any other error, or one with no message, is rethrown.
            if (message == null || !message.contains("duplicate column")) {
                throw e;
            }

        }
    }
}
