package unnamed;

import android.view.View;

import java.util.HashSet;

/**
 * type 0 reports select when the holder's key is in selectedKeys and deselect otherwise. Any other
 * type reports cancel.
 */
public final class ItemClickListener2 implements View.OnClickListener {
   public final ItemHolder holder;
   public final ItemAdapterHost adapter;
   public final byte type;

   public ItemClickListener2(ItemAdapterHost selectionAdapter, ItemHolder holder, byte type) {
      this.type = type;
      this.adapter = selectionAdapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      ItemHolder holder;
      ItemAdapterHost adapter;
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
         default:
            ((SelectionListener3) this.adapter.listener).onCancel(this.holder);
      }
   }
}
