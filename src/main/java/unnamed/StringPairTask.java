/*
 * Builds one wishlistdata row, with first as the package name and second as the source. The row is
 * inserted directly through the Room database's writable SQLite handle.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * A write to the tag database with two strings, run on TagDatabase.singleThreadExecutor, picked by
 * kind. 2 (AppRepository2.renameTag(packageName, source), WishlistToggleTask: add with source
 * "detail"): puts the package on the wishlist (a wishlistdata row added now, not archived); a package
 * already listed is left as it is.
 */
public final class StringPairTask implements Runnable {
    /**
     * Its delegate is cast to AppDataDao to reach the database; any other delegate type throws
     * ClassCastException.
     */
    public final AppRepository2 repository;
    public final String first;
    public final String second;
    public final byte kind;

    public StringPairTask(AppRepository2 repository, String first, String second, byte kind) {
        this.repository = repository;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 2) {
            throw new UnsupportedOperationException("StringPairTask kind " + kind + " is not written yet");
        }
        // addedAt is taken when the task runs on the executor, not when it was queued.
        ContentValues values = new ContentValues();
        values.put("packagename", first);
        values.put("addedAt", System.currentTimeMillis());
        values.put("archived", 0);
        // Under CONFLICT_IGNORE, a row that breaks a uniqueness constraint is dropped and insert
        // returns -1; nothing here reads that result.
        values.put("source", second);
        ((AppDataDao) repository.delegate).database.getOpenHelper().getWritableDatabase()
                .insert("wishlistdata", SQLiteDatabase.CONFLICT_IGNORE, values);
    }
}
