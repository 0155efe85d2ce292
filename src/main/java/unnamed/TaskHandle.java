/*
 * Writes entity rows through a prepared-statement connection, then reads the new row id back with
 * last_insert_rowid on the same connection. execute picks the SQL by the entity's runtime type.
 * AppData is bound by bindAppData; history and developer link rows go through insert. Every
 * statement is closed in a finally block through close, which turns checked close failures into
 * unchecked ones. bindCrossRef only binds; it prepares and runs nothing itself.
 */
package unnamed;

/**
 * Insert step of the tag database DAO (Room's insert adapter): writes one entity row and returns
 * its row id. kind tells the DAO's insert handles apart; an AppData entity goes to appdata (appid 0
 * lets SQLite choose the id).
 */
public final class TaskHandle {
    /**
     * The column list and the 54 placeholders must stay in the same order as the positions in
     * bindAppData. Adding a column means changing both.
     */
    public static final String INSERT_APPDATA = "INSERT OR ABORT INTO `appdata` (`appid`,`packagename`,`appname`,`installdate`,`uninstalldate`,`icon`,`iconpath`,`notes`,`stars`,`userrating`,`timestamp`,`category`,`downloads`,`numreviews`,`numratings`,`rating`,`devid`,`website`,`privacypolicy`,`summary`,`contentrating`,`paid`,`hasads`,`updatechanges`,`updatedate`,`updateversion`,`releasedate`,`categoryid`,`iconurl`,`installedVersionCode`,`latestCompatibleVersionCode`,`latestOverallVersionCode`,`latestVersionName`,`histogram1`,`histogram2`,`histogram3`,`histogram4`,`histogram5`,`priceText`,`price`,`offersIAP`,`iapRange`,`dateRemoved`,`updatedRecently`,`becameFree`,`priceDropped`,`oldPrice`,`newPrice`,`ratingDelta7d`,`downloadDelta7d`,`downloadTrend`,`onSale`,`originalPrice`,`discountEndDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public final byte kind;

    public TaskHandle(byte kind) {
        this.kind = kind;
    }

    /** Inserts entity and returns the new row id. */
    public long execute(DatabaseConnection connection, Object entity) {
        // Type checks come in a fixed order. Any type other than these three, or null, throws
        // IllegalArgumentException before a statement is prepared.
        if (entity instanceof TagRecord) {
            return insert(connection, INSERT_HISTORY, entity);
        }
        if (entity instanceof AppEntryLinkDeveloper) {
            return insert(connection, INSERT_DEVCROSSREF, entity);
        }
        if (!(entity instanceof AppData)) {
            throw new IllegalArgumentException("No insert for " + (entity == null ? "null" : entity.getClass().getName()));
        }
        // INSERT OR ABORT: a constraint conflict aborts this statement and leaves earlier rows of
        // the transaction untouched.
        SqliteStatement statement = connection.prepare(INSERT_APPDATA);
        try {
            bindAppData(statement, (AppData) entity);
            statement.step();
        } finally {
            // The insert statement is closed before the id query is prepared, even when binding or
            // stepping throws.
            TaskHandle.close(statement);
        }
        // last_insert_rowid reports the last successful insert on this connection, so the query
        // has to run on the same connection, right after the step.
        SqliteStatement rowId = connection.prepare("SELECT last_insert_rowid()");
        try {
            // If the query gives no row the result is -1.
            return rowId.step() ? rowId.getLong(0) : -1L;
        } finally {
            TaskHandle.close(rowId);
        }
    }

    /**
     * historyid 0 turns into NULL through nullif, so SQLite assigns the id.
     */
    public static final String INSERT_HISTORY = "INSERT OR ABORT INTO `historydata` (`historyid`,`packagename`,`appname`,`uninstall`,`update`,`reinstall`,`downgrade`,`timestamp`,`version`,`versioncode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    /**
     * OR REPLACE: inserting a devid/appid pair that conflicts with an existing row replaces that
     * row instead of failing.
     */
    public static final String INSERT_DEVCROSSREF = "INSERT OR REPLACE INTO `devcrossrefs` (`devid`,`appid`) VALUES (?,?)";

    /** Inserts one historydata (TagRecord) or devcrossrefs (AppEntryLinkDeveloper) row; returns its row id. */
    private static long insert(DatabaseConnection connection, String sql, Object entity) {
        // The caller chooses the SQL and this method chooses the bindings by the entity's type, so
        // the two must match: a TagRecord with INSERT_DEVCROSSREF would bind positions the
        // statement lacks.
        SqliteStatement statement = connection.prepare(sql);
        try {
            if (entity instanceof TagRecord) {
                TagRecord record = (TagRecord) entity;
                // Positions start at 1 and follow the column order of INSERT_HISTORY.
                statement.bindLongAt(record.historyId, 1);
                if (record.packageName == null) statement.bindNull(2); else statement.bindText(2, record.packageName);
                if (record.label == null) statement.bindNull(3); else statement.bindText(3, record.label);
                // The booleans are stored as integers 1 or 0; the four flags are independent
                // columns.
                statement.bindLongAt(record.uninstalled ? 1L : 0L, 4);
                statement.bindLongAt(record.updated ? 1L : 0L, 5);
                statement.bindLongAt(record.reinstalled ? 1L : 0L, 6);
                statement.bindLongAt(record.downgraded ? 1L : 0L, 7);
                statement.bindLongAt(record.timestamp, 8);
                if (record.versionName == null) statement.bindNull(9); else statement.bindText(9, record.versionName);
                statement.bindLongAt(record.versionCode, 10);
            } else {
                AppEntryLinkDeveloper link = (AppEntryLinkDeveloper) entity;
                statement.bindLongAt(link.devId, 1);
                statement.bindLongAt(link.appId, 2);
            }
            // step is called once, because an insert yields no result rows.
            statement.step();
        } finally {
            TaskHandle.close(statement);
        }
        // A devcrossrefs row replaced through OR REPLACE still reports the id of the new row.
        SqliteStatement rowId = connection.prepare("SELECT last_insert_rowid()");
        try {
            return rowId.step() ? rowId.getLong(0) : -1L;
        } finally {
            TaskHandle.close(rowId);
        }
    }

    /** Binds one crossRefs row (a CategoryLink): tagid at 1, appid at 2. */
    public static void bindCrossRef(SqliteStatement statement, Object row) {
        // The cast throws ClassCastException for any row that is not a CategoryLink.
        CategoryLink link = (CategoryLink) row;
        statement.bindLongAt(link.tagId, 1);
        statement.bindLongAt(link.appId, 2);
    }

    /** Binds the 54 appdata columns, in table order, at positions 1 to 54. */
    public static void bindAppData(SqliteStatement statement, AppData data) {
        // appid 0 becomes NULL through nullif in INSERT_APPDATA, so a new row gets a SQLite-chosen
        // id.
        statement.bindLongAt(data.appId, 1);
        // Reference fields bind NULL when null; primitive fields are always bound, so a primitive
        // never stores NULL.
        if (data.packageName == null) statement.bindNull(2); else statement.bindText(2, data.packageName);
        if (data.appName == null) statement.bindNull(3); else statement.bindText(3, data.appName);
        statement.bindLongAt(data.installDate, 4);
        statement.bindLongAt(data.uninstallDate, 5);
        // icon is bound as a blob; every other reference field is text or a number.
        if (data.icon == null) statement.bindNull(6); else statement.bindBlob(6, data.icon);
        if (data.iconPath == null) statement.bindNull(7); else statement.bindText(7, data.iconPath);
        if (data.notes == null) statement.bindNull(8); else statement.bindText(8, data.notes);
        statement.bindLongAt(data.stars, 9);
        if (data.userRating == null) statement.bindNull(10); else statement.bindText(10, data.userRating);
        statement.bindLongAt(data.timestamp, 11);
        if (data.category == null) statement.bindNull(12); else statement.bindText(12, data.category);
        if (data.downloads == null) statement.bindNull(13); else statement.bindText(13, data.downloads);
        if (data.numReviews == null) statement.bindNull(14); else statement.bindText(14, data.numReviews);
        if (data.numRatings == null) statement.bindNull(15); else statement.bindText(15, data.numRatings);
        if (data.rating == null) statement.bindNull(16); else statement.bindText(16, data.rating);
        statement.bindLongAt(data.devId, 17);
        if (data.website == null) statement.bindNull(18); else statement.bindText(18, data.website);
        if (data.privacyPolicy == null) statement.bindNull(19); else statement.bindText(19, data.privacyPolicy);
        if (data.summary == null) statement.bindNull(20); else statement.bindText(20, data.summary);
        if (data.contentRating == null) statement.bindNull(21); else statement.bindText(21, data.contentRating);
        // Primitive booleans store 0 or 1.
        statement.bindLongAt(data.paid ? 1L : 0L, 22);
        statement.bindLongAt(data.hasAds ? 1L : 0L, 23);
        if (data.updateChanges == null) statement.bindNull(24); else statement.bindText(24, data.updateChanges);
        statement.bindLongAt(data.updateDate, 25);
        if (data.updateVersion == null) statement.bindNull(26); else statement.bindText(26, data.updateVersion);
        if (data.releaseDate == null) statement.bindNull(27); else statement.bindText(27, data.releaseDate);
        if (data.categoryId == null) statement.bindNull(28); else statement.bindText(28, data.categoryId);
        if (data.iconUrl == null) statement.bindNull(29); else statement.bindText(29, data.iconUrl);
        statement.bindLongAt(data.installedVersionCode, 30);
        statement.bindLongAt(data.latestCompatibleVersionCode, 31);
        statement.bindLongAt(data.latestOverallVersionCode, 32);
        if (data.latestVersionName == null) statement.bindNull(33); else statement.bindText(33, data.latestVersionName);
        statement.bindLongAt(data.histogram1, 34);
        statement.bindLongAt(data.histogram2, 35);
        statement.bindLongAt(data.histogram3, 36);
        statement.bindLongAt(data.histogram4, 37);
        statement.bindLongAt(data.histogram5, 38);
        if (data.priceText == null) statement.bindNull(39); else statement.bindText(39, data.priceText);
        // price is a primitive double and is always bound. The nullable prices from 47 on can be
        // NULL.
        statement.bindDouble(40, data.price);
        statement.bindLongAt(data.offersIAP ? 1L : 0L, 41);
        if (data.iapRange == null) statement.bindNull(42); else statement.bindText(42, data.iapRange);
        statement.bindLongAt(data.dateRemoved, 43);
        // Boxed Booleans keep three states: NULL when unknown, otherwise 1 or 0.
        if (data.updatedRecently == null) statement.bindNull(44); else statement.bindLongAt(data.updatedRecently ? 1L : 0L, 44);
        if (data.becameFree == null) statement.bindNull(45); else statement.bindLongAt(data.becameFree ? 1L : 0L, 45);
        if (data.priceDropped == null) statement.bindNull(46); else statement.bindLongAt(data.priceDropped ? 1L : 0L, 46);
        // Boxed Double fields are unboxed only after the null check.
        if (data.oldPrice == null) statement.bindNull(47); else statement.bindDouble(47, data.oldPrice);
        if (data.newPrice == null) statement.bindNull(48); else statement.bindDouble(48, data.newPrice);
        if (data.ratingDelta7d == null) statement.bindNull(49); else statement.bindDouble(49, data.ratingDelta7d);
        // downloadDelta7d is unboxed to a long only when it is present.
        if (data.downloadDelta7d == null) statement.bindNull(50); else statement.bindLongAt(data.downloadDelta7d, 50);
        if (data.downloadTrend == null) statement.bindNull(51); else statement.bindText(51, data.downloadTrend);
        if (data.onSale == null) statement.bindNull(52); else statement.bindLongAt(data.onSale ? 1L : 0L, 52);
        if (data.originalPrice == null) statement.bindNull(53); else statement.bindDouble(53, data.originalPrice);
        if (data.discountEndDate == null) statement.bindNull(54); else statement.bindText(54, data.discountEndDate);
    }

    /** SqliteStatement.close() as an unchecked call. */
    public static void close(SqliteStatement statement) {
        try {
            // Callers run this inside finally blocks, so an exception from close replaces any
            // exception already being thrown.
            statement.close();
        } catch (RuntimeException e) {
            // Unchecked exceptions pass through as they are.
            throw e;
        } catch (Exception e) {
            // Checked exceptions are wrapped so that callers need not declare them.
            throw new RuntimeException(e);
        }
    }
}
