/*
 * A Runnable for tag-database writes, chosen by kind. Only kind 1 does anything: it inserts value
 * as a tagdata row through the database behind repository.delegate, then tells Room's invalidation
 * tracker.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A write to the tag database, run on TagDatabase.singleThreadExecutor. Kind 1 adds a new tag
 * (an AppEntry2: name, colour, view type) as a tagdata row; the database gives it its tagid.
 * Observers of the tagdata table (AppRepository2.observeTagData) then see it.
 */
public final class TagRepositoryTask implements Runnable {
    public final AppRepository2 repository;
    public final Object value;
    public final byte kind;

    public TagRepositoryTask(AppRepository2 repository, Object value, byte kind) {
        this.repository = repository;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // For kind 1, value must be an AppEntry2; anything else throws ClassCastException.
            AppEntry2 tag = (AppEntry2) value;
            SupportSQLiteDatabase db = ((AppDataDao) repository.delegate).database.getOpenHelper().getWritableDatabase();
            // The ? placeholders bind name, colour and view type as values, so a name containing
            // quotes is stored exactly as typed.
            db.execSQL("INSERT INTO tagdata (name, color, viewType) VALUES (?, ?, ?)",
                    new Object[]{tag.name, tag.color, tag.viewType});
            // Written past Room, so its observers (the tags tab) are told of the change.
            ((AppDataDao) repository.delegate).database.getInvalidationTracker().refreshVersionsAsync();
        }
    }
}
