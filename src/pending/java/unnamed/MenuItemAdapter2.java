/*
 * List adapter over the host's menu items that leaves out the menu's current item.
 * updateSelectedIndex finds where that item sits. getCount and getItem then use that index to drop
 * one from the count and skip the hidden slot. notifyDataSetChanged recomputes the index before
 * listeners are told.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flar2.appdashboard.R;

import java.util.ArrayList;

public final class MenuItemAdapter2 extends BaseAdapter {
    public final DropdownAdapterHost host;

    /**
     * Index in menu.items of the hidden current item, or -1 when there is no current item or it is
     * not in the list.
     */
    public int selectedIndex = -1;

    public MenuItemAdapter2(DropdownAdapterHost host) {
        super();
        this.host = host;
        this.updateSelectedIndex();
    }

    public final void updateSelectedIndex() {
        MenuBuilder menu = this.host.menu;
        MenuItemData current = menu.currentItem;
        if (current != null) {
            menu.refreshItems();
            ArrayList<MenuItemData> items = menu.items;
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                // Compared by identity, not by equals.
                if (items.get(i) == current) {
                    this.selectedIndex = i;
                    return;
                }
            }
        }
        this.selectedIndex = -1;
    }

    @Override
    public final MenuItemData getItem(int position) {
        MenuBuilder menu = this.host.menu;
        menu.refreshItems();
        ArrayList<MenuItemData> items = menu.items;
        int selected = this.selectedIndex;
        if (selected >= 0) {
            // Shifts positions at or past the hidden slot. Example: items A, B, C, D with C
            // current give selectedIndex 2 and count 3, and positions 0, 1, 2 map to A, B, D.
            if (position >= selected) {
                ++position;
            }
        }
        return items.get(position);
    }

    @Override
    public final int getCount() {
        MenuBuilder menu = this.host.menu;
        menu.refreshItems();
        int size = menu.items.size();
        if (this.selectedIndex >= 0) {
            return size - 1;
        }
        return size;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the adapter position, not the index in menu.items.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.host.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((MenuItemView) convertView).bindItem(this.getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Done before super, so observers that query again see a count and mapping that match the
        // current item.
        this.updateSelectedIndex();
        super.notifyDataSetChanged();
    }
}
