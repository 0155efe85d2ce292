/*
 * Runs one read-only SQL query on the tag database and maps each row to an AppData. The first
 * constructor queries through the DAO's database by tag id; the second uses TagDatabase.instance
 * with a name pattern. Which SQL runs is chosen by kind alone, so the second constructor with kind
 * 0 would query tag id 0.
 */
package unnamed;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A query of the tag database's appdata rows, for an observed LiveData (Room invalidation tracker):
 * kind 0 gives the apps linked to tagId (crossRefs), kind 18 the apps whose name matches a LIKE
 * pattern. Each row is an AppData with its id, package, name, icon path and url, and notes.
 */
public final class QueryTask implements Callable<List<AppData>> {
    public final AppDataDao dao;
    public final int tagId;
    public final String filter;
    public final byte kind;

    public QueryTask(AppDataDao dao, int tagId, byte kind) {
        this.dao = dao;
        this.tagId = tagId;
        this.filter = null;
        this.kind = kind;
    }

    public QueryTask(String filter, byte kind) {
        this.dao = null;
        this.tagId = 0;
        this.filter = filter;
        this.kind = kind;
    }

    @Override
    public List<AppData> call() {
        // Uses the DAO's database when a DAO was given, otherwise the shared TagDatabase instance.
        SupportSQLiteDatabase db = (dao != null ? dao.database : TagDatabase.instance).getOpenHelper().getReadableDatabase();
        String columns = "appdata.appid, appdata.packagename, appdata.appname, appdata.iconpath, appdata.iconurl, appdata.notes";
        // Any kind other than 0 takes the name query. filter is bound as it stands, so any %
        // wildcards must already be in it, for example "%chat%".
        Cursor cursor = kind == 0
                ? db.query("SELECT " + columns + " FROM appdata INNER JOIN crossRefs ON appdata.appid = crossRefs.appid"
                        + " WHERE crossRefs.tagid = ? ORDER BY appdata.appname COLLATE NOCASE", new Object[]{tagId})
                : db.query("SELECT " + columns + " FROM appdata WHERE appdata.appname LIKE ? ORDER BY appdata.appname COLLATE NOCASE",
                        new Object[]{filter});
        ArrayList<AppData> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the select list: 0 appid, 1 packagename, 2 appname, 3
                // iconpath, 4 iconurl, 5 notes.
                AppData app = new AppData(cursor.getString(1), cursor.getString(2));
                app.appId = cursor.getInt(0);
                app.iconPath = cursor.getString(3);
                app.iconUrl = cursor.getString(4);
                app.notes = cursor.getString(5);
                result.add(app);
            }
        } finally {
            // The cursor is closed in finally, so a failure while reading rows still releases it.
            cursor.close();
        }
        return result;
    }
}
