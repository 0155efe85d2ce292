/*
 * Routes taps on a wishlist card either into the shared selection or out to the store page. The
 * static toggle is shared with the long-click listener, so all three gestures edit one set of
 * selected package names, and every change redraws the card and refreshes the fragment's action
 * mode.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.LinkedHashSet;

/**
 * Clicks on a wishlist card (AppListAdapter2 mode 5). Kind 1, the icon: selects or unselects the
 * card. Kind 0, the card: while cards are selected it selects or unselects this one too;
 * otherwise it opens the app's store page.
 */
public final class WishlistClickListener implements View.OnClickListener {
    public final AppListAdapter2 adapter;
    public final RowHolder holder;
    public final WishlistEntry entry;
    public final byte kind;

    public WishlistClickListener(AppListAdapter2 adapter, RowHolder holder, WishlistEntry entry, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
        this.kind = kind;
    }

    /** Flips the selection of the entry's card, redraws its selection face and updates the bar. */
    static void toggle(AppListAdapter2 adapter, RowHolder holder, WishlistEntry entry) {
        // The adapter's context must be a SelectionHolder, or this cast throws. Cards are
        // identified by package name, so entries with the same name share one selection state.
        LinkedHashSet<String> selected = ((SelectionHolder) adapter.contextRef).selectedItems;
        // remove returns false when the name was absent, so a single call both tests and
        // unselects. For example, a second tap removes the name that the first tap added.
        if (!selected.remove(entry.packageName)) {
            selected.add(entry.packageName);
        }
        adapter.updateSelection(holder, entry);
        // Only a WishlistFragment host gets its action bar refreshed. Other hosts only see the
        // card redrawn.
        if (adapter.fragment instanceof WishlistFragment) {
            ((WishlistFragment) adapter.fragment).refreshActionMode();
        }
    }

    @Override
    public final void onClick(View view) {
        LinkedHashSet<String> selected = ((SelectionHolder) adapter.contextRef).selectedItems;
        // Once any card is selected, a card tap extends the selection instead of opening the
        // store, and an icon tap always toggles.
        if (kind == 1 || !selected.isEmpty()) {
            toggle(adapter, holder, entry);
            return;
        }
        // The store page is addressed by package name. When no app handles the view intent, the
        // catch turns the click into nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + entry.packageName));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
