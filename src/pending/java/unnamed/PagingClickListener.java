/*
 * Handles clicks in one of two settings chosen by constructor. Modes 0 and 1 move a
 * PagedFragment's list one item forward or back through its PagingAdapter. With a ToolbarWrapper,
 * it sends a menu item built at construction to the window callback. source and target are cast in
 * onClick by mode, so a mode must match the constructor that stored them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class PagingClickListener implements View.OnClickListener {
    public final byte mode;
    public final Object source;
    public final Object target;

    /**
     * Builds the menu item once, from the toolbar's context and the title the holder has at
     * construction.
     */
    public PagingClickListener(ToolbarWrapper holder) {
        this.mode = 2;
        this.source = holder;
        Context context = holder.toolbar.getContext();
        CharSequence title = holder.title;
        NavigationMenuItem state = new NavigationMenuItem();
        // 4096 is KeyEvent.META_CTRL_ON.
        state.numericModifiers = 4096;
        state.alphabeticModifiers = 4096;
        state.iconTintList = null;
        state.iconTintMode = null;
        state.hasIconTint = false;
        state.hasIconTintMode = false;
        state.flags = 16;
        state.context = context;
        state.title = title;
        this.target = state;
    }

    public PagingClickListener(PagedFragment fragment, PagingAdapter adapter, byte mode) {
        this.mode = mode;
        this.source = fragment;
        this.target = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte mode = this.mode;
        Object target = this.target;
        Object source = this.source;
        switch (mode) {
            case 0: {
                // step forward to the item after the first visible one
                PagedFragment fragment = (PagedFragment) source;
                int d1 = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).d1();
                PagingAdapter adapter = (PagingAdapter) target;
                adapter.scrollDirection = 2;
                // Sets scrollDirection to 2 and scrolls to the item one past the position d1
                // returns; the back branch uses 1 and the item one before e1.
                fragment.scrollToItem(adapter.getItem(d1 + 1));
                return;
            }
            case 1: {
                // step back to the item before the last visible one
                PagedFragment fragment = (PagedFragment) source;
                int e1 = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).e1();
                PagingAdapter adapter = (PagingAdapter) target;
                adapter.scrollDirection = 1;
                fragment.scrollToItem(adapter.getItem(e1 - 1));
                return;
            }
            default: {
                ToolbarWrapper wrapper = (ToolbarWrapper) source;
                Window.Callback callback = wrapper.windowCallback;
                // The click is dropped when there is no window callback or the menu is not
                // prepared. Feature id 0 is Window.FEATURE_OPTIONS_PANEL.
                if (callback != null && wrapper.menuPrepared) {
                    callback.onMenuItemSelected(0, (NavigationMenuItem) target);
                    return;
                }
                return;
            }
        }
    }
}
