/*
 * Snackbar undo action that hands the captured app item back to the fragment's onDeselect.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.similarApps.SimilarAppsFragment;

/** The "undo" of the similar apps screen's "removed from wishlist" snackbar: puts the app back. */
public final class UndoClickListener implements View.OnClickListener {
    public final SimilarAppsFragment fragment;
    public final AppItem item;
    public final byte kind;

    public UndoClickListener(SimilarAppsFragment fragment, AppItem item, byte kind) {
        this.fragment = fragment;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Undo reuses onDeselect with the very item captured when the snackbar was made; kind is
        // never read here.
        fragment.onDeselect(item);
    }
}
