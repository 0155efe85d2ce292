/*
 * Runs one tag change, chosen by kind, on the database behind repository.delegate. Kind 0 is a
 * direct UPDATE. Every other kind is a removal, handed to PackageTask kind 1 along with oldName.
 */
package unnamed;

/**
 * Tag change run off the main thread: kind 0 renames tag oldName to newName, kind 1 removes the
 * tag oldName.
 */
public final class TagTask implements Runnable {
    public final AppRepository2 repository;
    public final String oldName;
    public final String newName;
    public final byte kind;

    public TagTask(AppRepository2 repository, String oldName, String newName, byte kind) {
        this.repository = repository;
        this.oldName = oldName;
        this.newName = newName;
        this.kind = kind;
    }

    public TagTask(AppRepository2 repository, String tagName, byte kind) {
        // The one-name form leaves newName null; only kind 0 reads newName.
        this(repository, tagName, null, kind);
    }

    @Override
    public void run() {
        // AppRepository2.renameTag and removeTag are the wishlist's add and remove: the tag's own
        // statements run here, on the tag database.
        androidx.sqlite.db.SupportSQLiteDatabase db = ((AppDataDao) repository.delegate).database.getOpenHelper().getWritableDatabase();
        switch (kind) {
            case 0:
                // This matches by name, not by id, so every tagdata row named oldName is renamed.
                // The ? placeholders bind both names as values.
                db.execSQL("UPDATE tagdata SET name=(?) WHERE name = (?)", new Object[]{newName, oldName});
                // Written past Room, so its observers (the tags tab, tag details) are told of the change.
                ((AppDataDao) repository.delegate).database.getInvalidationTracker().refreshVersionsAsync();
                break;
            default:
                // PackageTask runs inline on this thread rather than being submitted, so the
                // removal is finished before run returns.
                new PackageTask(repository, oldName, (byte) 1).run();
                break;
        }
    }
}
