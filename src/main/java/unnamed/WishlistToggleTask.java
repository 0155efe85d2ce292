/*
 * Reads or flips whether the fragment's package is on the wishlist, and shows the result on an
 * ImageView. Mode 0 only queries the stored state and sets the icon and tooltip. Any other mode
 * reads the state through AppRepository2, removes or adds the entry, then posts a
 * WatchlistIconUpdater that also carries a message resource. Storage work runs on whatever thread
 * calls run, while view changes are posted with runOnUiThread.
 */
package unnamed;

import android.widget.ImageView;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.tags.TagDatabase;

public final class WishlistToggleTask implements Runnable {
    public final byte mode;
    public final AppDetailFragment fragment;
    public final ImageView imageView;

    public WishlistToggleTask(AppDetailFragment appDetailFragment, ImageView imageView, byte b) {
        this.mode = b;
        this.fragment = appDetailFragment;
        this.imageView = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int labelRes;
        boolean onWishlist;
        final AppDetailFragment appDetailFragment;
        final ImageView imageView;
        boolean added;
        byte b = this.mode;
        AppDetailFragment detailFragment = this.fragment;
        ImageView view = this.imageView;
        switch (b) {
            case 0:
                try {
                    AppDataDao dao = TagDatabase.getInstance(detailFragment.requireActivity().getApplication().getApplicationContext()).tagDao();
                    String packageName = detailFragment.packageName;
                    try {
                        // A failed query counts as not on the wishlist, so the icon falls back to
                        // the add state.
                        onWishlist = ((Boolean) AppHelpers.performSuspending(dao.database, true, false, new StoreQueries(packageName, (byte) 14))).booleanValue();
                    } catch (Exception unused) {
                        onWishlist = false;
                    }
                    // The label and icon are updated only while the fragment is added.
                    if (detailFragment.isAdded()) {
                        String label = detailFragment.getString(onWishlist ? R.string.remove_from_wishlist : R.string.add_to_wishlist);
                        final boolean listed = onWishlist;
                        // isAdded is checked again inside the posted task because the fragment can
                        // be detached between posting and running.
                        detailFragment.requireActivity().runOnUiThread(() -> {
                            // Only the icon and its tooltip show the state; no message.
                            if (!detailFragment.isAdded()) return;
                            view.setImageResource(listed ? R.drawable.ic_watchlist : R.drawable.ic_watchlist_add);
                            view.setTooltipText(label);
                        });
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                try {
                    AppRepository2 repository = new AppRepository2(detailFragment.requireActivity().getApplication());
                    boolean wasOnWishlist = repository.hasTag(detailFragment.packageName);
                    String packageName = detailFragment.packageName;
                    // The state read before the write sets the direction: an existing entry goes
                    // through removeTag, a missing one through renameTag with "detail".
                    if (wasOnWishlist) {
                        repository.removeTag(packageName);
                    } else {
                        repository.renameTag(packageName, "detail");
                    }
                    final boolean nowOnWishlist = !wasOnWishlist;
                    // When the fragment is no longer added the write still stands, but no UI
                    // update is posted.
                    if (!detailFragment.isAdded()) {
                        return;
                    }
                    // Both branches pass the same fragment, view and new state; only the label
                    // differs, naming the next action, e.g. after a removal the tooltip offers
                    // add_to_wishlist and the message is removed_from_wishlist.
                    if (wasOnWishlist) {
                        labelRes = R.string.add_to_wishlist;
                        appDetailFragment = detailFragment;
                        imageView = view;
                        added = nowOnWishlist;
                    } else {
                        labelRes = R.string.remove_from_wishlist;
                        appDetailFragment = detailFragment;
                        imageView = view;
                        added = nowOnWishlist;
                    }
                    String label = appDetailFragment.getString(labelRes);
                    final String labelText = label;
                    final int messageRes = wasOnWishlist ? R.string.removed_from_wishlist : R.string.added_to_watchlist;
                    appDetailFragment.requireActivity().runOnUiThread(new WatchlistIconUpdater(appDetailFragment, imageView, added, labelText, messageRes));
                    return;
                } catch (Exception unused3) {
                    return;
                }
        }
    }
}
