/*
 * Immutable record for one row of the recent-apps widget, with every value set once by the
 * constructor.
 */
package unnamed;

/** An app in the recent-apps widget: package, label, what happened ("new"/"updated") and when. */
public class AppListItem {
    public final String packageName;
    public final String label;
    public final String detail;
    public final long time;

    public AppListItem(String packageName, String label, String detail, long time) {
        this.packageName = packageName;
        this.label = label;
        this.detail = detail;
        this.time = time;
    }
}
