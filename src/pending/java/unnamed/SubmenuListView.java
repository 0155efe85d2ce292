/*
 * Drop-down menu list that tells a MenuListener when the hovered item changes and turns the two
 * horizontal arrow keys into open-submenu and close-menu actions chosen by layout direction.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

// Extension of DropDownListView to support sub-menu hover and D-Pad navigation.
public final class SubmenuListView extends DropDownListView {
	public final byte host;
	public final byte presenter;
	public MenuListener themedFrame;
	public MenuItemData presentedItem;

	public SubmenuListView(Context context, boolean isArrowEnabled) {
		super(context, isArrowEnabled);
		// Layout direction 1 is right-to-left: there the left arrow (keycode 21) opens a submenu
		// and the right arrow (22) closes the menu, the reverse of left-to-right.
		if (1 == context.getResources().getConfiguration().getLayoutDirection()) {
			this.presenter = 21;
			this.host = 22;
		} else {
			this.presenter = 22;
			this.host = 21;
		}
	}

	@Override
	public final boolean onHoverEvent(MotionEvent event) {
		MenuItemData data = null;
		if (this.themedFrame != null) {
			ListAdapter adapter = getAdapter();
			int headersCount = 0;
			MenuItemAdapter menuItemAdapter = null;
			if (adapter instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
				headersCount = headerViewListAdapter.getHeadersCount();
				menuItemAdapter = (MenuItemAdapter) headerViewListAdapter.getWrappedAdapter();
			} else {
				menuItemAdapter = (MenuItemAdapter) adapter;
			}
			int position;
			int index;
			// A hover-exit event (action 10), a point off any row, or a header or out-of-range row
			// leaves data null; with 2 headers, position 3 maps to adapter item 1.
			if (event.getAction() != 10 && (position = pointToPosition((int) event.getX(), (int) event.getY())) != -1 && (index = position - headersCount) >= 0 && index < menuItemAdapter.getCount()) {
				data = menuItemAdapter.getItem(index);
			}

			// On a change the listener gets the old item through onMenuItemClick before the new
			// one through onItemBound; repeated hovers over one row send nothing.
			if (this.presentedItem != data) {
				MenuBuilder menuBuilder = menuItemAdapter.menu;
				MenuItemData menuItemData = this.presentedItem;
				if (menuItemData != null) {
					this.themedFrame.onMenuItemClick(menuBuilder, menuItemData);
				}

				this.presentedItem = data;
				if (data != null) {
					this.themedFrame.onItemBound(menuBuilder, data);
				}
			}
		}

		return super.onHoverEvent(event);
	}

	@Override
	public final boolean onKeyDown(int number, KeyEvent keyEvent) {
		ListMenuItemView listMenuItemView = (ListMenuItemView) getSelectedView();
		// The key is consumed whenever a row is selected, but a click happens only for an enabled
		// row with a submenu.
		if (listMenuItemView != null && number == this.presenter) {
			if (listMenuItemView.isEnabled() && listMenuItemView.getItemData().hasSubMenu()) {
				performItemClick(listMenuItemView, getSelectedItemPosition(), getSelectedItemId());
			}

			return true;
		} else if (listMenuItemView != null && number == this.host) {
			// Clears the selection, then closes the whole menu.
			setSelection(-1);
			ListAdapter listAdapter = getAdapter();
			MenuItemAdapter menuItemAdapter = listAdapter instanceof HeaderViewListAdapter ? (MenuItemAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : (MenuItemAdapter) listAdapter;
			MenuBuilder menuBuilder = menuItemAdapter.menu;
			menuBuilder.close(false);
			return true;
		} else {
			return super.onKeyDown(number, keyEvent);
		}
	}

	/**
	 * Passing null turns hover reporting off, since onHoverEvent skips its work while this is
	 * null.
	 */
	public void setHoverListener(MenuListener menuListener) {
		this.themedFrame = menuListener;
	}
}
