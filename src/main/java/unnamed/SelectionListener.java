/*
 * Receives item selection, deselection and the two clearing events.
 */
package unnamed;

public interface SelectionListener {
    void onItemSelected(SelectionItem item);

    void onItemDeselected(SelectionItem item);

    void onAllCleared();

    void onSelectionCleared();
}
