/*
 * Handles a click on a list row by reading the adapter stored in the row view's tag and mapping
 * the row's position to the slot entry that covers it. If an entry is found, the click is handed
 * to the first extension in the adapter's extension map. Any failed check ends the click with
 * nothing done: a missing adapter tag, no adapter position, a row not bound to an item, or a
 * position outside the item count.
 */
package unnamed;

// Library code merged into ButtonClickListener by R8, moved unchanged: case 23 is a FastAdapter
// (mikepenz fastadapter) ClickEventHook dispatch over the adapter kept in the row's tag (TaggedAdapter, SlotEntry,
// ExtensionValues, BoundItem: a library copy, in no file). No app code builds kind 23. Not in the build.

import android.util.SparseArray;
import android.view.View;

import flar2.appdashboard.R;

final class ButtonClickListener_LibraryParts /* case of ButtonClickListener.onClick(View v), switch (selector) */ {
        // declared at the top of onClick, used only by case 23:
        SlotEntry slotEntry = null;
            case 23: {
                RecyclerItemHolder holder = (RecyclerItemHolder) target;
                ItemSelectionListener itemSelectionListener = (ItemSelectionListener) argument;
                View itemView = holder.itemView;
                Object adapterTag = itemView.getTag(R.id.fastadapter_item_adapter);
                // instanceof is false for null, so a row without this tag gets a null adapter and
                // the click is ignored.
                TaggedAdapter adapter = adapterTag instanceof TaggedAdapter ? (TaggedAdapter) adapterTag : null;
                if (adapter != null) {
                    int position = holder.getItemAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION.
                    if (position != -1) {
                        Object itemTag = itemView.getTag(R.id.fastadapter_item);
                        if (itemTag instanceof BoundItem) {
                            // An out-of-range position leaves slotEntry null, so the extension
                            // step below is skipped.
                            if (position >= 0 && position < adapter.itemCount) {
                                // floor lookup: the entry whose start position is the closest at or below this one
                                SparseArray adapterSizes = adapter.adapterSizes;
                                // Example: keys {0, 5, 12} and position 7 give indexOfKey = ~2 =
                                // -3, and ~(-3) - 1 = 1 selects the entry at key 5.
                                int indexOfKey = adapterSizes.indexOfKey(position);
                                slotEntry = (SlotEntry) adapterSizes.valueAt(indexOfKey < 0 ? ~indexOfKey - 1 : indexOfKey);
                            }
                            if (slotEntry != null) {
                                // Only the first extension, if any, is consumed before handle()
                                // runs.
                                ExtensionIterator iterator = (ExtensionIterator) ((ExtensionValues) adapter.extensions.values()).iterator();
                                if (iterator.hasNext()) {
                                    iterator.next();
                                    ExtensionSupport.handle();
                                }
                            }
                        }
                    }
                }
                return;
            }
}
