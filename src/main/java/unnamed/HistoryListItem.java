/*
 * Immutable row of the history list. The constructor stores type, title, query and row as given
 * and does not check that they agree with type.
 */
package unnamed;

/**
 * A row of the history list: type 0 is a date header (title), type 1 an event (row), shown for the
 * search query it was built with.
 */
public final class HistoryListItem {
    public final int type;
    public final String title;
    public final String query;
    public final HistoryRow row;

    public HistoryListItem(int type, String title, String query, HistoryRow row) {
        this.type = type;
        this.title = title;
        this.query = query;
        this.row = row;
    }
}
