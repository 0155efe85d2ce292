/*
 * Lists a menu's items while hiding the currently expanded one. checkedPosition holds that item's
 * index in visibleItems, or -1. getCount shrinks by one and getItem shifts later positions past
 * the gap. notifyDataSetChanged recomputes the index before telling observers, so they read the
 * new count.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
   public int checkedPosition;
   public final MenuModel menu;
   public boolean forceShowIcon;
   public final LayoutInflater inflater;
   public final int itemLayoutRes;
   public final boolean includeHidden;

   public MenuItemAdapter(MenuModel menu, LayoutInflater inflater, boolean includeHidden, int itemLayoutRes) {
      super();
      this.checkedPosition = -1;
      this.includeHidden = includeHidden;
      this.inflater = inflater;
      this.menu = menu;
      this.itemLayoutRes = itemLayoutRes;
      // Runs after the fields are set because it reads menu.
      this.updateCheckedPosition();
   }

   public final void updateCheckedPosition() {
      MenuItemData expandedItem = this.menu.expandedItem;
      if (expandedItem != null) {
         this.menu.ensureItemsUpdated();
         ArrayList items = this.menu.visibleItems;
         int size = items.size();

         for(int i = 0; i < size; ++i) {
            if (items.get(i) == expandedItem) {
               this.checkedPosition = i;
               return;
            }
         }
      }

      // Reached when nothing is expanded or the expanded item is not in the list, so no item is
      // skipped.
      this.checkedPosition = -1;
   }

   @Override
   public final MenuItemData getItem(int position) {
      ArrayList items;
      if (this.includeHidden) {
         this.menu.ensureItemsUpdated();
         items = this.menu.visibleItems;
      } else {
         items = this.menu.getNonHiddenItems();
      }
      // skip the expanded item
      if (this.checkedPosition >= 0 && position >= this.checkedPosition) {
         ++position;
      }

      return (MenuItemData) items.get(position);
   }

   @Override
   public final int getCount() {
      ArrayList items;
      if (this.includeHidden) {
         this.menu.ensureItemsUpdated();
         items = this.menu.visibleItems;
      } else {
         items = this.menu.getNonHiddenItems();
      }
      // Subtracting one hides the expanded item, consistent with the shift in getItem.
      return this.checkedPosition < 0 ? items.size() : items.size() - 1;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = this.inflater.inflate(this.itemLayoutRes, parent, false);
      }

      int curGroup = this.getItem(position).groupId;
      int prevGroup = position - 1;
      // The first row has no predecessor, so it compares with its own group and never shows a
      // divider.
      prevGroup = prevGroup >= 0 ? this.getItem(prevGroup).groupId : curGroup;
      ListMenuItemView itemView = (ListMenuItemView)convertView;
      itemView.setGroupDividerEnabled(this.menu.isGroupDividerEnabled() && curGroup != prevGroup);
      // The same view is cast to both ListMenuItemView and MenuItemView, so the item layout must
      // satisfy both.
      MenuItemView itemDataView = (MenuItemView)convertView;
      if (this.forceShowIcon) {
         itemView.setForceShowIcon(true);
      }

      itemDataView.setItemData(this.getItem(position));
      return convertView;
   }

   @Override
   public final void notifyDataSetChanged() {
      // Recomputed first so getCount and getItem use the new expanded position when observers
      // query them.
      this.updateCheckedPosition();
      super.notifyDataSetChanged();
   }
}
