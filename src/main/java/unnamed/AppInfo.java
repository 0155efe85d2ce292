/*
 * Plain holder for one wishlist entry; its single constructor sets all four fields.
 */
package unnamed;

/** A row of the wishlistdata table: a wished-for package, when it was added, whether archived, and from where. */
public class AppInfo {
    public String packageName;
    public long addedAt;
    public boolean archived;
    public String source;

    public AppInfo(String packageName, long addedAt, boolean archived, String source) {
        this.packageName = packageName;
        this.addedAt = addedAt;
        this.archived = archived;
        this.source = source;
    }
}
