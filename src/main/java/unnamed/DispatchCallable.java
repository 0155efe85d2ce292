/*
 * Runs the DatabaseQueries of the given kind against the tag database's writable connection and
 * returns the result.
 */
package unnamed;

import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Database reads that Room re-runs when their tables change. Kind 24: all tags (AppEntry2), read
 * as DatabaseQueries kind 24 reads them.
 */
public final class DispatchCallable implements Callable {
    public final byte kind;

    public DispatchCallable(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        TagDatabase database = TagDatabase.instance;
        // Before the database instance exists, the read returns an empty list instead of failing.
        if (database == null) {
            return new ArrayList<>();
        }
        return new DatabaseQueries(kind).map(new SupportDatabaseConnection(database.getOpenHelper().getWritableDatabase()));
    }
}
