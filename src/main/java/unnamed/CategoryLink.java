/*
 * Mutable pair of ints; CategoryAction binds tagId and then appId into its SQL.
 */
package unnamed;

/** A row of the crossRefs table: a tag (tagId) on an app (appId). */
public class CategoryLink {
    public int tagId;
    public int appId;

    public CategoryLink(int tagId, int appId) {
        this.tagId = tagId;
        this.appId = appId;
    }
}
