/*
 * Callbacks fired when an item is selected, deselected or its selection is cancelled.
 */
package unnamed;

public interface SelectionListener3 {
    void onSelect(ItemHolder item);
    void onDeselect(ItemHolder item);
    void onCancel(ItemHolder item);
}
