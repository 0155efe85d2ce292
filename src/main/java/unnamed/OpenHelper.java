/*
 * Room open-helper delegate that builds the tag database from two parallel tables of SQL
 * fragments. KEYS[i] and COLUMNS[i] describe the same table and must stay in the same order.
 * createTableSql joins them into one statement, and createAllTables runs it for every table, then
 * records the identity hash in Room's master table. onValidateSchema checks table names only, not
 * columns. Creation and open events are forwarded to the database object.
 */
package unnamed;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.resources.text.AppTextConstants;
import flar2.appdashboard.tags.TagDatabase_Impl;

/**
 * Schema of the tag database (version 25): the seven tables that TagDatabase_Impl hands to the
 * invalidation tracker. Column names and types follow the DAO reads (AppDataDao, CursorMapper,
 * DatabaseQueryTask, DatabaseQueries): long and boolean fields are INTEGER, String fields TEXT,
 * icons BLOB, prices REAL; fields read without a null test are NOT NULL.
 */
public final class OpenHelper extends RoomOpenHelper.Delegate {

    /**
     * Handed to the Delegate base in the constructor, where Room compares it with the stored
     * database version to decide whether to migrate.
     */
    public static final int VERSION = 25;
    /**
     * Written into room_master_table at creation.
     */
    public static final String IDENTITY_HASH = "f275809826121d968cf13b62f9ce04fd";

    /** Key columns of each table, written only by CREATE TABLE. */
    public static final String[][] KEYS = {
            {"appdata", "`appid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"},
            {"tagdata", "`tagid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"},
            {"devdata", "`devid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"},
            {"devcrossrefs", "`devid` INTEGER NOT NULL, `appid` INTEGER NOT NULL"},
            {"crossRefs", "`tagid` INTEGER NOT NULL, `appid` INTEGER NOT NULL"},
            {"historydata", "`historyid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"},
            {"wishlistdata", "`packagename` TEXT NOT NULL"},
    };

    /** The other columns, in table order; a migration adds any that an older schema lacks. */
    public static final String[][] COLUMNS = {
            {"appdata", "`packagename` TEXT", "`appname` TEXT", "`installdate` INTEGER NOT NULL DEFAULT 0",
                    "`uninstalldate` INTEGER NOT NULL DEFAULT 0", "`icon` BLOB", "`iconpath` TEXT", "`notes` TEXT",
                    "`stars` INTEGER NOT NULL DEFAULT 0", "`userrating` TEXT", "`timestamp` INTEGER NOT NULL DEFAULT 0",
                    "`category` TEXT", "`downloads` TEXT", "`numreviews` TEXT", "`numratings` TEXT", "`rating` TEXT",
                    "`devid` INTEGER NOT NULL DEFAULT 0", "`website` TEXT", "`privacypolicy` TEXT", "`summary` TEXT",
                    "`contentrating` TEXT", "`paid` INTEGER NOT NULL DEFAULT 0", "`hasads` INTEGER NOT NULL DEFAULT 0",
                    "`updatechanges` TEXT", "`updatedate` INTEGER NOT NULL DEFAULT 0", "`updateversion` TEXT",
                    "`releasedate` TEXT", "`categoryid` TEXT", "`iconurl` TEXT",
                    "`installedVersionCode` INTEGER NOT NULL DEFAULT 0",
                    "`latestCompatibleVersionCode` INTEGER NOT NULL DEFAULT 0",
                    "`latestOverallVersionCode` INTEGER NOT NULL DEFAULT 0", "`latestVersionName` TEXT",
                    "`histogram1` INTEGER NOT NULL DEFAULT 0", "`histogram2` INTEGER NOT NULL DEFAULT 0",
                    "`histogram3` INTEGER NOT NULL DEFAULT 0", "`histogram4` INTEGER NOT NULL DEFAULT 0",
                    "`histogram5` INTEGER NOT NULL DEFAULT 0", "`priceText` TEXT", "`price` REAL NOT NULL DEFAULT 0",
                    "`offersIAP` INTEGER NOT NULL DEFAULT 0", "`iapRange` TEXT", "`dateRemoved` INTEGER NOT NULL DEFAULT 0",
                    "`updatedRecently` INTEGER", "`becameFree` INTEGER", "`priceDropped` INTEGER", "`oldPrice` REAL",
                    "`newPrice` REAL", "`ratingDelta7d` REAL", "`downloadDelta7d` INTEGER", "`downloadTrend` TEXT",
                    "`onSale` INTEGER", "`originalPrice` REAL", "`discountEndDate` TEXT"},
            {"tagdata", "`name` TEXT", "`color` INTEGER NOT NULL DEFAULT 0", "`viewType` INTEGER NOT NULL DEFAULT 0"},
            {"devdata", "`name` TEXT", "`profileurl` TEXT", "`country` TEXT", "`timestamp` INTEGER NOT NULL DEFAULT 0",
                    "`website` TEXT", "`summary` TEXT", "`icon` BLOB", "`iconpath` TEXT", "`iconurl` TEXT",
                    "`totalApps` INTEGER NOT NULL DEFAULT 0", "`totalInstalls` INTEGER NOT NULL DEFAULT 0",
                    "`avgRating` TEXT", "`totalRatings` INTEGER NOT NULL DEFAULT 0",
                    "`recentDownloads` INTEGER NOT NULL DEFAULT 0"},
            {"devcrossrefs"},
            {"crossRefs"},
            {"historydata", "`packagename` TEXT", "`appname` TEXT", "`uninstall` INTEGER NOT NULL DEFAULT 0",
                    "`update` INTEGER NOT NULL DEFAULT 0", "`reinstall` INTEGER NOT NULL DEFAULT 0",
                    "`downgrade` INTEGER NOT NULL DEFAULT 0", "`timestamp` INTEGER NOT NULL DEFAULT 0", "`version` TEXT",
                    "`versioncode` INTEGER NOT NULL DEFAULT 0"},
            {"wishlistdata", "`addedAt` INTEGER NOT NULL DEFAULT 0", "`archived` INTEGER NOT NULL DEFAULT 0",
                    "`source` TEXT"},
    };

    /**
     * Receives the create and open callbacks.
     */
    public final TagDatabase_Impl database;

    public OpenHelper(TagDatabase_Impl database) {
        super(VERSION);
        this.database = database;
    }

    /** CREATE TABLE IF NOT EXISTS statement of table i of KEYS/COLUMNS. */
    public static String createTableSql(int i) {
        // Requires 0 <= i < KEYS.length; any other i throws on the array access.
        String table = KEYS[i][0];
        // crossRefs uses a prebuilt statement from AppTextConstants instead of the arrays, so its
        // COLUMNS row is never read.
        if (table.equals("crossRefs")) {
            return AppTextConstants.createCrossRefsTableSql;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table).append("` (").append(KEYS[i][1]);
        // Starts at 1 because index 0 of each COLUMNS row is the table name. Example for i = 1:
        // CREATE TABLE IF NOT EXISTS `tagdata` (`tagid` INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL, `name` TEXT, `color` INTEGER NOT NULL DEFAULT 0, `viewType` INTEGER NOT NULL
        // DEFAULT 0).
        for (int c = 1; c < COLUMNS[i].length; c++) {
            sql.append(", ").append(COLUMNS[i][c]);
        }
        // These two tables declare no key inline, so their primary key is added as a table
        // constraint after the columns, and devcrossrefs gets a composite key.
        if (table.equals("devcrossrefs")) {
            sql.append(", PRIMARY KEY(`devid`, `appid`)");
        } else if (table.equals("wishlistdata")) {
            sql.append(", PRIMARY KEY(`packagename`)");
        }
        return sql.append(")").toString();
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS means a repeated call leaves existing tables and their data alone.
        for (int i = 0; i < KEYS.length; i++) {
            db.execSQL(createTableSql(i));
        }
        // Room reads row 42 of this table to compare the stored identity hash with IDENTITY_HASH.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row when this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only the tables named in KEYS, so room_master_table stays.
        for (String[] key : KEYS) {
            db.execSQL("DROP TABLE IF EXISTS `" + key[0] + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Forwards creation to the database object.
        database.onDatabaseCreated(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Forwarded the same way on every open.
        database.onDatabaseOpened(db);
    }

    /**
     * No extra step runs before a migration.
     */
    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * No extra step runs after a migration.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /** Valid when every table of the schema exists. */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (String[] key : KEYS) {
            // Parameterised query on sqlite_master that returns a row only if the table exists.
            android.database.Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[]{key[0]});
            try {
                // The first missing table stops validation, and the message names that table.
                if (!cursor.moveToFirst()) {
                    return new RoomOpenHelper.ValidationResult(false, key[0] + "\n Expected: table\n Found: none");
                }
            } finally {
                // Closed in finally, including on the early return.
                cursor.close();
            }
        }
        // Reached only when all seven tables exist; column layouts are not compared.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
