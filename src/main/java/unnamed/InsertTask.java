/*
 * Turns one DeveloperEntity into a devdata insert that the database helper runs on its connection
 * through map, so the write happens on whatever connection and thread the helper chose. The
 * entity's fields are copied column by column into ContentValues, and kind decides only the
 * conflict rule.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes a developer (devdata row) on the connection the Room helper hands over
 * (AppHelpers.performSuspending(db, false, true, mapper) -> map(SupportDatabaseConnection)) and returns its row id (Long).
 * kind 0 (AppRepository2.insertTag): adds the row, leaving an existing row with the same devid as it
 * is (row id -1 then). kind 1 (AppInfoTask): saves fresher developer info, replacing the row with the
 * same devid. A devId of 0 lets the database pick a new id.
 */
public final class InsertTask implements Mapper {
    public final AppDataDao dao;
    public final DeveloperEntity developer;
    public final byte kind;

    public InsertTask(AppDataDao dao, DeveloperEntity developer, byte kind) {
        this.dao = dao;
        this.developer = developer;
        this.kind = kind;
    }

    @Override
    public final Object map(Object connection) {
        DeveloperEntity d = developer;
        ContentValues values = new ContentValues();
        // Leaving devid out, rather than writing 0, is what lets SQLite assign the id; a non-zero
        // id is written as given and can then collide with an existing row.
        if (d.devId != 0) {
            values.put("devid", d.devId);
        }
        values.put("name", d.name);
        values.put("profileurl", d.profileUrl);
        values.put("country", d.country);
        values.put("timestamp", d.timestamp);
        values.put("website", d.website);
        values.put("summary", d.summary);
        values.put("icon", d.icon);
        values.put("iconpath", d.iconPath);
        values.put("iconurl", d.iconUrl);
        values.put("totalApps", d.totalApps);
        values.put("totalInstalls", d.totalInstalls);
        values.put("avgRating", d.avgRating);
        values.put("totalRatings", d.totalRatings);
        values.put("recentDownloads", d.recentDownloads);
        // Every kind other than 0 replaces, not just kind 1.
        int conflict = kind == 0 ? SQLiteDatabase.CONFLICT_IGNORE : SQLiteDatabase.CONFLICT_REPLACE;
        // The connection must be a SupportDatabaseConnection or the cast throws; the boxed long
        // row id is the mapper's result.
        return ((SupportDatabaseConnection) connection).database.insert("devdata", conflict, values);
    }
}
