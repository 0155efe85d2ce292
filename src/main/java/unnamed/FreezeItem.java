/*
 * Immutable row data: every field is final and set once in the constructor, so a change in an
 * app's state needs a new FreezeItem.
 */
package unnamed;

/**
 * One row of the freeze lists (TaskDispatcher2 kind 12 builds them, FreezeRecyclerAdapter shows them).
 * status is the state code: 0 none, 1 disabled, 2 hidden, 3 suspended, 4 stopped, 5 archived; a
 * nonzero status dims the icon.
 */
public final class FreezeItem {
    /**
     * Only 0 means no state; any other code dims the icon, whatever its text.
     */
    public final int status;
    /** The state's text (null for state 0). */
    public final String summary;
    public final String packageName;
    public final String label;
    /** The value handed to the selection (QueryManager.toggleSelection): the app's size in bytes. */
    public final long timestamp;
    /** "Last used" text of the app. */
    public final String lastUsed;

    public FreezeItem(int status, String summary, String packageName, String label, long timestamp, String lastUsed) {
        this.status = status;
        this.summary = summary;
        this.packageName = packageName;
        this.label = label;
        this.timestamp = timestamp;
        this.lastUsed = lastUsed;
    }
}
