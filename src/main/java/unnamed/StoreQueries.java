/*
 * Runs one parameterised SQLite query, chosen by kind, on the connection passed to map. key is
 * bound as the single ? argument, and the rows are turned into that kind's result type. Every path
 * prepares a statement through prepare, steps it and reads columns by index or by a
 * case-insensitive name lookup. It closes the statement in a finally block, so the statement is
 * released even when reading throws. A missing row maps to null, 0, false or an empty list rather
 * than an exception.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One query of the tag database, picked by kind and run on the connection the Room helper hands
 * over (AppHelpers.performSuspending(db, readOnly, inTransaction, mapper) -> map(SupportDatabaseConnection)). key is the
 * query's one argument:
 * 7: the appdata row of package key as an AppData (null when there is none);
 * 8: the tagid of the tag named key (0 when there is none);
 * 11: the stored rating text of package key (null when there is none);
 * 12: the history rows (historydata) of package key, as TagRecords;
 * 14: whether package key is on the wishlist (an unarchived wishlistdata row);
 * 16: the package names tagged with the tag named key;
 * 22: the appid of package key in appdata (0 when there is none);
 * 25: the stored category of package key (null when there is none);
 * 27: the devid of package key in appdata, its developer (0 when there is none).
 * Other kinds belong to other callers and are added here with their queries.
 */
public final class StoreQueries implements Mapper {
    /**
     * May be null; it is then bound as SQL NULL, and since = never matches NULL, every lookup
     * finds no row.
     */
    public final String key;
    public final byte kind;

    public StoreQueries(String key, byte kind) {
        this.key = key;
        this.kind = kind;
    }

    /**
     * Every query here has exactly one ? placeholder, which SQLite numbers from 1. The caller owns
     * the returned statement and closes it.
     */
    private SupportDatabaseStatement prepare(Object connection, String sql) {
        SupportDatabaseStatement statement = ((SupportDatabaseConnection) connection).prepare(sql);
        if (key == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, key);
        }
        return statement;
    }

    /**
     * Case-insensitive linear scan, unlike StatementColumns, so "PackageName" matches
     * "packagename". It returns the first match, or -1, which text and number treat as a missing
     * value.
     */
    private static int column(SupportDatabaseStatement statement, String name) {
        for (int i = 0; i < statement.getColumnCount(); i++) {
            if (name.equalsIgnoreCase(statement.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    /** First column of the first row as an int, 0 without a row. */
    private int firstInt(Object connection, String sql) {
        SupportDatabaseStatement statement = prepare(connection, sql);
        try {
            // A NULL first column also gives 0, so 0 stands for both "no row" and "NULL"; kind 8
            // with an unknown tag name returns 0. The int cast keeps only the low 32 bits of
            // larger values.
            return statement.step() && !statement.isNull(0) ? (int) statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }

    private static String text(SupportDatabaseStatement row, String name) {
        int i = column(row, name);
        // A missing column and a NULL value both give null, so an absent column reads as empty
        // instead of failing.
        return i < 0 || row.isNull(i) ? null : row.getText(i);
    }

    private static long number(SupportDatabaseStatement row, String name) {
        int i = column(row, name);
        // A missing column or NULL gives 0, and the boolean fields below test for non-zero, so
        // such a value reads as false.
        return i < 0 || row.isNull(i) ? 0L : row.getLong(i);
    }

    /** The appdata row of package key, with the columns DatabaseQueries reads for the full table. */
    private AppData appData(Object connection) {
        SupportDatabaseStatement row = prepare(connection, "SELECT * FROM appdata WHERE packagename = (?)");
        try {
            // Only the first matching row is read; further rows with the same package name are
            // ignored.
            if (!row.step()) {
                return null;
            }
            // The constructor takes the package, name, install and uninstall columns; every other
            // column is set as a field afterwards.
            AppData data = new AppData(text(row, "packagename"), text(row, "appname"), number(row, "installdate"), number(row, "uninstalldate"));
            // appid, stars and devid are narrowed from long to int, keeping the low 32 bits.
            data.appId = (int) number(row, "appid");
            data.iconPath = text(row, "iconpath");
            data.notes = text(row, "notes");
            data.stars = (int) number(row, "stars");
            data.userRating = text(row, "userrating");
            data.timestamp = number(row, "timestamp");
            data.category = text(row, "category");
            data.downloads = text(row, "downloads");
            data.numReviews = text(row, "numreviews");
            data.numRatings = text(row, "numratings");
            data.rating = text(row, "rating");
            data.devId = (int) number(row, "devid");
            data.website = text(row, "website");
            data.privacyPolicy = text(row, "privacypolicy");
            data.summary = text(row, "summary");
            data.contentRating = text(row, "contentrating");
            // Stored as integers; any non-zero value reads as true.
            data.paid = number(row, "paid") != 0;
            data.hasAds = number(row, "hasads") != 0;
            data.updateChanges = text(row, "updatechanges");
            data.updateDate = number(row, "updatedate");
            data.updateVersion = text(row, "updateversion");
            data.releaseDate = text(row, "releasedate");
            data.categoryId = text(row, "categoryid");
            data.iconUrl = text(row, "iconurl");
            // These column names are mixed case; column matches them regardless of case.
            data.installedVersionCode = number(row, "installedVersionCode");
            data.latestCompatibleVersionCode = number(row, "latestCompatibleVersionCode");
            data.latestOverallVersionCode = number(row, "latestOverallVersionCode");
            data.latestVersionName = text(row, "latestVersionName");
            data.priceText = text(row, "priceText");
            data.iapRange = text(row, "iapRange");
            data.offersIAP = number(row, "offersIAP") != 0;
            data.dateRemoved = number(row, "dateRemoved");
            return data;
        } finally {
            row.close();
        }
    }

    @Override
    public final Object map(Object connection) {
        // The result is boxed per kind: AppData or null, Integer, String or null, Boolean, or a
        // List.
        switch (kind) {
            case 7:
                return appData(connection);
            case 8:
                // A missing tag gives Integer 0, not null, so callers test for 0.
                return firstInt(connection, "SELECT tagid FROM tagdata WHERE name = (?)");
            case 22:
                return firstInt(connection, "SELECT appid FROM appdata WHERE packagename = (?)");
            case 27:
                return firstInt(connection, "SELECT devid FROM appdata WHERE packagename = (?)");
            case 11:
            case 25: {
                // Kinds 11 and 25 share this code and differ only in the column read. A missing
                // row and a NULL value both yield null.
                SupportDatabaseStatement statement = prepare(connection, kind == 11 ? "SELECT rating FROM appdata WHERE packagename = (?)"
                        : "SELECT category FROM appdata WHERE packagename = (?)");
                try {
                    return statement.step() && !statement.isNull(0) ? statement.getText(0) : null;
                } finally {
                    statement.close();
                }
            }
            case 14: {
                // EXISTS always yields exactly one row holding 0 or 1, and only rows with archived
                // = 0 count, so an archived entry alone gives false.
                SupportDatabaseStatement statement = prepare(connection, "SELECT EXISTS(SELECT 1 FROM wishlistdata WHERE packagename = (?) AND archived = 0)");
                try {
                    return statement.step() && statement.getLong(0) != 0;
                } finally {
                    statement.close();
                }
            }
            case 16: {
                // The inner joins drop cross references whose app or tag row is gone. A package
                // appears once per matching crossRefs row, in whatever order SQLite returns, since
                // there is no ORDER BY.
                SupportDatabaseStatement statement = prepare(connection, "SELECT appdata.packagename FROM crossRefs INNER JOIN appdata ON crossRefs.appid = appdata.appid"
                        + " INNER JOIN tagdata ON crossRefs.tagid = tagdata.tagid WHERE tagdata.name = (?)");
                try {
                    ArrayList<String> packages = new ArrayList<>();
                    while (statement.step()) {
                        // A NULL package name is kept as a null entry rather than skipped, so the
                        // list size equals the row count.
                        packages.add(statement.isNull(0) ? null : statement.getText(0));
                    }
                    return packages;
                } finally {
                    statement.close();
                }
            }
            case 12: {
                SupportDatabaseStatement statement = prepare(connection, "SELECT * FROM historydata WHERE packagename = (?)");
                try {
                    // The indexes are looked up once, before the loop, and reused for every row.
                    int historyId = column(statement, "historyid");
                    int packageName = column(statement, "packagename");
                    int appName = column(statement, "appname");
                    int uninstall = column(statement, "uninstall");
                    // The lookup compares result column names as plain strings, so the
                    // keyword-like name needs no quoting here.
                    int update = column(statement, "update");
                    int reinstall = column(statement, "reinstall");
                    int downgrade = column(statement, "downgrade");
                    int timestamp = column(statement, "timestamp");
                    int version = column(statement, "version");
                    int versionCode = column(statement, "versioncode");
                    ArrayList<TagRecord> records = new ArrayList<>();
                    while (statement.step()) {
                        // Text columns keep NULL as null, while the flag columns become booleans
                        // by comparison with 0. For example, uninstall 1 and update 0 give true
                        // and false.
                        TagRecord record = new TagRecord(
                                statement.isNull(packageName) ? null : statement.getText(packageName),
                                statement.isNull(appName) ? null : statement.getText(appName),
                                statement.getLong(timestamp),
                                statement.getLong(uninstall) != 0,
                                statement.getLong(update) != 0,
                                statement.getLong(reinstall) != 0,
                                statement.getLong(downgrade) != 0,
                                statement.isNull(version) ? null : statement.getText(version),
                                statement.getLong(versionCode));
                        // historyId is not a constructor argument, so it is set on the record
                        // after construction.
                        record.historyId = (int) statement.getLong(historyId);
                        records.add(record);
                    }
                    return records;
                } finally {
                    statement.close();
                }
            }
            default:
                throw new UnsupportedOperationException("StoreQueries kind " + kind + " is not written yet");
        }
    }
}
