/*
 * Plain data row with public mutable fields and no logic; every field stays null or 0 until set.
 */
package unnamed;

/** One row of the new-and-updated list: an app installed or updated recently. */
public final class RecentAppItem {
    public String packageName;
    /** R.string.installed or R.string.updated. */
    public int status;
    /** The last update time, formatted. */
    public String date;
    public String label;
    public String versionName;
    /** The user's own label for the app, or null. */
    public String customLabel;
}
