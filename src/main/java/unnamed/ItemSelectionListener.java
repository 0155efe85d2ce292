/*
 * Callback contract that reports a Tab together with a position when an item changes.
 */
package unnamed;

public interface ItemSelectionListener {

  void onItemChanged(Tab tab, int position);
}
