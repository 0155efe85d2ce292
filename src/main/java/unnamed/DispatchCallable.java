package unnamed;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Database reads that Room re-runs when their tables change. Kind 24: the names of all tags, by
 * name.
 */
public final class DispatchCallable implements Callable {
    public final byte kind;

    public DispatchCallable(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        ArrayList<String> names = new ArrayList<>();
        TagDatabase database = TagDatabase.instance;
        if (database == null) {
            return names;
        }
        try (Cursor cursor = database.query(new SimpleSQLiteQuery("SELECT `name` FROM `tagdata` ORDER BY `name`"), null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
