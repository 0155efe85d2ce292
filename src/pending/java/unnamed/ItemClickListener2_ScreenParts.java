/*
 * Turns a click on a list row into a selection callback on the adapter's listener. The listener
 * holds the row's holder, its adapter and a type byte that are all fixed at construction. onClick
 * reads the adapter's selectedKeys only when the click happens, so the outcome follows the state
 * of the set at that moment, not when the listener was made.
 */
package unnamed;

/*
 * Out of the build: the click listener class that stood under the name ItemClickListener2,
 * moved unchanged: no code builds it, its host adapter (a SelectionListener3 host with selectedKeys)
 * and ItemHolder.key are absent, and the rest of the app uses ItemClickListener2 as the usage
 * graph's period listener interface.
 */

import android.view.View;

import java.util.HashSet;

/**
 * type 0 reports select when the holder's key is in selectedKeys and deselect otherwise. Any other
 * type reports cancel.
 */
final class ItemClickListener2_ScreenParts implements View.OnClickListener {
   public final ItemHolder holder;
   public final ItemAdapterHost adapter;
   public final byte type;

   public ItemClickListener2_ScreenParts(ItemAdapterHost selectionAdapter, ItemHolder holder, byte type) {
      this.type = type;
      this.adapter = selectionAdapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      ItemHolder holder;
      ItemAdapterHost adapter;
      // Both branches cast the adapter's listener to SelectionListener3 at click time, so a
      // listener of any other type throws ClassCastException here rather than at construction.
      switch (this.type) {
         case 0:
            adapter = this.adapter;
            holder = this.holder;
            // selectedKeys must be a HashSet or this cast throws.
            if (((HashSet)adapter.selectedKeys).contains(holder.key)) {
               ((SelectionListener3) adapter.listener).onSelect(holder);
            } else {
               ((SelectionListener3)adapter.listener).onDeselect(holder);
            }

            return;
         // Every type other than 0 ends up here, for example 1 or -1, and selectedKeys is never
         // read.
         default:
            ((SelectionListener3) this.adapter.listener).onCancel(this.holder);
      }
   }
}
