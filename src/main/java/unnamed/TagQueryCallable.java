/*
 * Runs one query over tagdata and maps each row to an AppEntry2. The tagId of each entry is set
 * after it is constructed, and the list comes back in name order.
 */
package unnamed;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The tags (tagdata rows, by name) for an observed LiveData of the tag table (kind 24, the
 * backups screen's tag filter): AppEntry2 with id, name, colour and view type.
 */
public final class TagQueryCallable implements Callable<List<AppEntry2>> {
    public final byte kind;

    public TagQueryCallable(byte kind) {
        this.kind = kind;
    }

    @Override
    public List<AppEntry2> call() {
        // Uses the static TagDatabase.instance, so the database must already exist when call runs.
        SupportSQLiteDatabase db = TagDatabase.instance.getOpenHelper().getReadableDatabase();
        ArrayList<AppEntry2> tags = new ArrayList<>();
        // NOCASE makes the order case-insensitive, so "apps" sorts before "Games". An empty table
        // gives an empty list.
        Cursor cursor = db.query("SELECT tagid, name, color, viewType FROM tagdata ORDER BY name COLLATE NOCASE");
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the SELECT order: 1 is name, 2 is color and 3 is
                // viewType, then 0 is tagid on the next line.
                AppEntry2 tag = new AppEntry2(cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
                tag.tagId = cursor.getInt(0);
                tags.add(tag);
            }
        } finally {
            cursor.close();
        }
        return tags;
    }
}
