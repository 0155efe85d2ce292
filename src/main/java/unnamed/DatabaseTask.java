/*
 * Runs one of three prepared SQLite statements on the connection passed to map, picks it by kind,
 * and binds key as its only parameter. Kind 0 reads the devdata row whose devid equals key into a
 * DeveloperEntity, or returns null when no row matches. Kind 1 deletes crossRefs rows with that
 * tagid, and every other kind deletes crossRefs rows with that appid, both returning null. Each
 * branch closes its statement in a finally block, so the statement is released even when binding
 * or reading throws.
 */
package unnamed;

/**
 * Database statements on developer data and cross references, chosen by kind.
 */
public final class DatabaseTask implements Mapper {
    /**
     * Bound as the single parameter of whichever statement kind selects, widened to long first.
     */
    public final int key;
    /**
     * Selects the statement: 0 is the developer lookup, 1 the delete by tagid, and any other value
     * the delete by appid, so kind 5 also deletes by appid.
     */
    public final byte kind;

    public DatabaseTask(byte kind, int key) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Object map(Object on) {
        // map must receive a DatabaseConnection, or this cast throws ClassCastException.
        DatabaseConnection connection = (DatabaseConnection) on;
        long value;

        switch (kind) {
            case 0:
                SqliteStatement query = connection.prepare("SELECT * FROM devdata WHERE devid = (?)");
                value = key;
                DeveloperEntity entity;

                try {
                    // Binds key at parameter position 1, the only placeholder in the query.
                    query.bindLongAt(value, 1);

                    // Column positions are resolved by name before stepping, so the reads below do
                    // not depend on the column order that SELECT * returns.
                    final int _cursorIndexOfId = PackageUtils.columnIndexOf(query, "devid");
                    final int _cursorIndexOfName = PackageUtils.columnIndexOf(query, "name");
                    final int _cursorIndexOfProfileUrl = PackageUtils.columnIndexOf(query, "profileurl");
                    final int _cursorIndexOfCountry = PackageUtils.columnIndexOf(query, "country");
                    final int _cursorIndexOfTimestamp = PackageUtils.columnIndexOf(query, "timestamp");
                    final int _cursorIndexOfWebsite = PackageUtils.columnIndexOf(query, "website");
                    final int _cursorIndexOfSummary = PackageUtils.columnIndexOf(query, "summary");
                    final int _cursorIndexOfIcon = PackageUtils.columnIndexOf(query, "icon");
                    final int _cursorIndexOfIconPath = PackageUtils.columnIndexOf(query, "iconpath");
                    final int _cursorIndexOfIconUrl = PackageUtils.columnIndexOf(query, "iconurl");
                    final int _cursorIndexOfTotalApps = PackageUtils.columnIndexOf(query, "totalApps");
                    final int _cursorIndexOfTotalInstalls = PackageUtils.columnIndexOf(query, "totalInstalls");
                    final int _cursorIndexOfAvgRating = PackageUtils.columnIndexOf(query, "avgRating");
                    final int _cursorIndexOfTotalRatings = PackageUtils.columnIndexOf(query, "totalRatings");
                    final int _cursorIndexOfRecentDownloads = PackageUtils.columnIndexOf(query, "recentDownloads");

                    // Only one step is taken, so at most the first matching row becomes an entity;
                    // with no match the result is null.
                    if (query.step()) {
                        entity = new DeveloperEntity();
                        // devid and totalApps are read as long and narrowed to int, so a stored
                        // value outside the int range wraps.
                        entity.devId = (int)query.getLong(_cursorIndexOfId);
                        // Text and blob columns check isNull first and turn SQL NULL into Java
                        // null; the long columns are read without that check.
                        entity.name = query.isNull(_cursorIndexOfName) ? null : query.getText(_cursorIndexOfName);
                        entity.profileUrl = query.isNull(_cursorIndexOfProfileUrl) ? null : query.getText(_cursorIndexOfProfileUrl);
                        entity.country = query.isNull(_cursorIndexOfCountry) ? null : query.getText(_cursorIndexOfCountry);
                        entity.timestamp = query.getLong(_cursorIndexOfTimestamp);
                        entity.website = query.isNull(_cursorIndexOfWebsite) ? null : query.getText(_cursorIndexOfWebsite);
                        entity.summary  = query.isNull(_cursorIndexOfSummary) ? null : query.getText(_cursorIndexOfSummary);
                        entity.icon = query.isNull(_cursorIndexOfIcon) ? null : query.getBlob(_cursorIndexOfIcon);
                        entity.iconPath = query.isNull(_cursorIndexOfIconPath) ? null : query.getText(_cursorIndexOfIconPath);
                        entity.iconUrl = query.isNull(_cursorIndexOfIconUrl) ? null : query.getText(_cursorIndexOfIconUrl);
                        entity.totalApps = (int)query.getLong(_cursorIndexOfTotalApps);
                        entity.totalInstalls = query.getLong(_cursorIndexOfTotalInstalls);
                        entity.avgRating = query.isNull(_cursorIndexOfAvgRating) ? null : query.getText(_cursorIndexOfAvgRating);
                        entity.totalRatings = query.getLong(_cursorIndexOfTotalRatings);
                        entity.recentDownloads = query.getLong(_cursorIndexOfRecentDownloads);
                    } else {
                        entity = null;
                    }
                } finally {
                    // Runs before the entity is returned, so the statement is closed on both the
                    // found and not-found paths.
                    query.close();
                }
                return entity;
            case 1:
                SqliteStatement statement = connection.prepare("DELETE FROM crossRefs WHERE tagid = (?)");
                value = key;

                try {
                    statement.bindLongAt(value, 1);
                    // One step executes the delete; the result of step is not used because a
                    // DELETE returns no rows.
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            // Every kind other than 0 and 1 lands here, so an unexpected kind value deletes by
            // appid.
            default:
                SqliteStatement query2 = connection.prepare("DELETE FROM crossRefs WHERE appid = (?)");
                value = key;

                try {
                    query2.bindLongAt(value, 1);
                    query2.step();
                    return null;
                } finally {
                    query2.close();
                }
        }
    }
}
