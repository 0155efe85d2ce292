/*
 * Row type of the tags query, pairing one app with its tags, plus a helper that flattens the tag
 * ids.
 */
package unnamed;

import java.util.List;

/**
 * One stored app with its tags (the app row joined with its tag rows through crossRefs).
 */
public final class AppResult {
    public AppData app;
    public List<AppEntry2> tags;

    public AppResult(AppData app, List<AppEntry2> tags) {
        this.app = app;
        this.tags = tags;
    }

    /**
     * Puts into ids the tag ids of every row of a tags query (a List of AppResult, as
     * TagsViewModel.queryCrossRefs gives); ids is cleared first, and a null value leaves it empty.
     */
    public static void collectTagIds(Object value, java.util.ArrayList ids) {
        ids.clear();
        if (value == null) {
            return;
        }
        // value must be a List whose elements are AppResult, or the casts throw
        // ClassCastException; a tag shared by two apps adds its id twice.
        for (Object row : (List) value) {
            List<AppEntry2> rowTags = ((AppResult) row).tags;
            if (rowTags != null) {
                for (AppEntry2 tag : rowTags) {
                    ids.add(tag.tagId);
                }
            }
        }
    }
}
