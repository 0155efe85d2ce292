/*
 * A callable that runs one raw SQL write on the tag database's crossRefs table for a link,
 * choosing insert or delete by kind.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Writes one crossRefs row (a tag on an app) of the tag database: kind 0 links the link's tag to
 * its app, kind 1 removes that link. Run through ParcelWriter.runBlockingQuery on the tag
 * database's write executor.
 */
public final class CategoryAction implements Callable<Object> {
    public final AppDataDao dao;
    public final CategoryLink link;
    public final byte kind;

    public CategoryAction(AppDataDao dao, CategoryLink link, byte kind) {
        this.dao = dao;
        this.link = link;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // The order matches the placeholders: tagid first, then appid.
        Object[] args = {link.tagId, link.appId};
        if (kind == 0) {
            // With OR ABORT, a row that the table's constraints reject makes execSQL throw.
            dao.database.getOpenHelper().getWritableDatabase()
                    .execSQL("INSERT OR ABORT INTO `crossRefs` (`tagid`,`appid`) VALUES (?,?)", args);
        } else {
            // Any kind other than 0 deletes; a missing row is not an error.
            dao.database.getOpenHelper().getWritableDatabase()
                    .execSQL("DELETE FROM `crossRefs` WHERE `tagid` = ? AND `appid` = ?", args);
        }
        return null;
    }
}
