/*
 * Gives a long press on a wishlist card the same selection toggle as an icon tap, by calling
 * WishlistClickListener.toggle.
 */
package unnamed;

import android.view.View;

/** Long click on a wishlist card (AppListAdapter2 mode 5): selects or unselects it. */
public final class WishlistLongClickListener implements View.OnLongClickListener {
    public final AppListAdapter2 adapter;
    public final RowHolder holder;
    public final WishlistEntry entry;

    public WishlistLongClickListener(AppListAdapter2 adapter, RowHolder holder, WishlistEntry entry) {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public final boolean onLongClick(View view) {
        WishlistClickListener.toggle(adapter, holder, entry);
        // Returning true consumes the long press, so the card's click listener does not also fire
        // for it.
        return true;
    }
}
