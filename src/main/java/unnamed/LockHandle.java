/*
 * Writes one AppData row through a prepared statement. The delete form binds only the key; the
 * update form binds every column and then the key for the WHERE clause. The statement is closed
 * even if a step fails.
 */
package unnamed;

/**
 * Update or delete step of the tag database DAO (Room's update/delete adapter), matched on the
 * row's primary key. kind picks the operation: 2 updates an AppData row in appdata, 5 deletes it;
 * the other kinds are the DAO's handles for the same two operations.
 */
public final class LockHandle {
    /**
     * OR ABORT undoes just this statement on a constraint failure and raises an error to the
     * caller.
     */
    public static final String UPDATE_APPDATA = "UPDATE OR ABORT `appdata` SET `appid` = ?,`packagename` = ?,`appname` = ?,`installdate` = ?,`uninstalldate` = ?,`icon` = ?,`iconpath` = ?,`notes` = ?,`stars` = ?,`userrating` = ?,`timestamp` = ?,`category` = ?,`downloads` = ?,`numreviews` = ?,`numratings` = ?,`rating` = ?,`devid` = ?,`website` = ?,`privacypolicy` = ?,`summary` = ?,`contentrating` = ?,`paid` = ?,`hasads` = ?,`updatechanges` = ?,`updatedate` = ?,`updateversion` = ?,`releasedate` = ?,`categoryid` = ?,`iconurl` = ?,`installedVersionCode` = ?,`latestCompatibleVersionCode` = ?,`latestOverallVersionCode` = ?,`latestVersionName` = ?,`histogram1` = ?,`histogram2` = ?,`histogram3` = ?,`histogram4` = ?,`histogram5` = ?,`priceText` = ?,`price` = ?,`offersIAP` = ?,`iapRange` = ?,`dateRemoved` = ?,`updatedRecently` = ?,`becameFree` = ?,`priceDropped` = ?,`oldPrice` = ?,`newPrice` = ?,`ratingDelta7d` = ?,`downloadDelta7d` = ?,`downloadTrend` = ?,`onSale` = ?,`originalPrice` = ?,`discountEndDate` = ? WHERE `appid` = ?";
    public static final String DELETE_APPDATA = "DELETE FROM `appdata` WHERE `appid` = ?";

    public final byte kind;

    public LockHandle(byte kind) {
        this.kind = kind;
    }

    /** Runs the update or delete for entity. */
    public void execute(DatabaseConnection connection, Object entity) {
        // Any other entity type, or null, is rejected with the class name in the message.
        if (!(entity instanceof AppData)) {
            throw new IllegalArgumentException("No update for " + (entity == null ? "null" : entity.getClass().getName()));
        }
        AppData data = (AppData) entity;
        // Kinds 4 and 5 delete; every other kind, 2 included, updates.
        boolean delete = kind == 5 || kind == 4;
        SqliteStatement statement = connection.prepare(delete ? DELETE_APPDATA : UPDATE_APPDATA);
        try {
            if (delete) {
                // The delete statement has a single placeholder, the appid.
                statement.bindLongAt(data.appId, 1);
            } else {
                TaskHandle.bindAppData(statement, data);
                // The SET list has 54 placeholders, so the WHERE key is parameter 55; bindLongAt
                // takes the value first and the index second.
                statement.bindLongAt(data.appId, 55);
            }
            statement.step();
        } finally {
            TaskHandle.close(statement);
        }
    }
}
