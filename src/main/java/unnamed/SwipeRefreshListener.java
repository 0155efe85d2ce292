/*
 * Forwards swipe-to-refresh and toolbar menu events to an owner screen, passing a kind byte so one
 * owner can tell apart several listeners it registered. The owner is held as Object and cast on
 * each event, so it must implement Owner.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh (or a toolbar menu item) handled by the screen (owner), tagged with the kind
 * the screen registered.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {
    /** What an owner of SwipeRefreshListeners does. */
    public interface Owner {
        void onSwipeRefresh(byte kind);

        /**
         * The default consumes no clicks, so owners that only refresh need not override it.
         */
        default boolean onToolbarMenuItem(byte kind, MenuItem item) {
            return false;
        }
    }

    public final Object owner;
    public final byte kind;

    public SwipeRefreshListener(Object owner) {
        this(owner, (byte) 0);
    }

    public SwipeRefreshListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        ((Owner) owner).onSwipeRefresh(kind);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return ((Owner) owner).onToolbarMenuItem(kind, item);
    }
}
