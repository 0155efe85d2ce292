/*
 * Mutable holder with no constructor logic. Every field starts at its default, null or 0, and is
 * filled by whoever builds the row, so an unset eventType of 0 matches none of the listed events.
 */
package unnamed;

/**
 * One app event of the history list: the app, when it happened and what happened (eventType 1
 * installed, 2 updated, 3 uninstalled, 4 reinstalled, 5 downgraded). highlightedLabel is the label
 * with the search query marked, or null without a query.
 */
public final class HistoryRow {
    public String dateLabel;
    public String packageName;
    public String label;
    public long timestamp;
    public int eventType;
    public String versionName;
    public CharSequence highlightedLabel;
}
