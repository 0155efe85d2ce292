/*
 * Applies a tag change off the main thread with raw SQL on the tag database, then asks the view
 * model to reload its list.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

import flar2.appdashboard.tags.TagDatabase;

/**
 * A tag change run on the tags model's executor. Mode 1 removes the tag (by name) from the
 * package, then reloads the tag list.
 */
public final class TagsTask implements Runnable {
    public final TagsViewModel viewModel;
    public final String tagName;
    public final String packageName;
    public final byte mode;

    public TagsTask(TagsViewModel viewModel, String tagName, String packageName, byte mode) {
        this.viewModel = viewModel;
        this.tagName = tagName;
        this.packageName = packageName;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any other mode does nothing.
        if (mode == 1) {
            SupportSQLiteDatabase db = TagDatabase.getInstance(viewModel.app).getOpenHelper().getWritableDatabase();
            // Both ids are found through subqueries by name. An unknown tag name or package
            // deletes no rows, and several tags sharing one name would all be unlinked.
            db.execSQL("DELETE FROM crossRefs WHERE tagid IN (SELECT tagid FROM tagdata WHERE name = ?)"
                            + " AND appid IN (SELECT appid FROM appdata WHERE packagename = ?)",
                    new Object[]{tagName, packageName});
            // The reload runs after the delete on the same thread, so the reloaded list no longer
            // has the link.
            viewModel.reloadList();
        }
    }
}
