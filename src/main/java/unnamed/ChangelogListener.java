/*
 * A single optional callback whose default does nothing, so implementers override it only if they
 * offer deletion.
 */
package unnamed;

/**
 * A screen listing app history that offers to delete an app's stored record (name and notes)
 * from its changelog dialog.
 */
public interface ChangelogListener {
    default void showDeleteDialog(String packageName, String label) {
    }
}
