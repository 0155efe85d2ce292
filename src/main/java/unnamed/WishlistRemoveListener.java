/*
 * Removes the chosen packages from the wishlist. It copies the package list, deletes the rows one
 * by one on the tag database's single-thread executor, and then reloads the wishlist there. The
 * fragment's selection is cleared on the calling thread at once, without waiting for the deletes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;

/**
 * The "Remove" button of the wishlist's remove dialog (BackgroundTask2 kind 15): deletes each
 * selected package's wishlist row on the tag database's executor, then reloads the wishlist, and
 * ends the selection at once.
 */
public final class WishlistRemoveListener implements DialogInterface.OnClickListener {
    public final WishlistFragment fragment;
    public final ArrayList packages;
    public final byte kind;

    public WishlistRemoveListener(WishlistFragment fragment, ArrayList packages, byte kind) {
        this.fragment = fragment;
        this.packages = packages;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The application context is taken now, while the fragment is attached, because
        // requireActivity throws once it is detached. The background task then does not depend on
        // the fragment.
        Context appContext = fragment.requireActivity().getApplicationContext();
        AppRepository repository = fragment.viewModel;
        // The copy fixes what gets deleted, so later changes to the passed list do not affect the
        // task.
        ArrayList toRemove = new ArrayList(packages);
        TagDatabase.singleThreadExecutor.execute(() -> {
            AppDataDao dao = TagDatabase.getInstance(appContext).tagDao();
            // A package whose delete throws is logged and skipped, and the remaining packages are
            // still removed.
            for (Object packageName : toRemove) {
                try {
                    // LookupTask kind 28 deletes the package's wishlistdata row.
                    AppHelpers.performSuspending(dao.database, false, true, new LookupTask((String) packageName, (byte) 28));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The reload runs once, after every delete, on the same executor, so it sees all of
            // the removals.
            if (repository != null) {
                repository.loadWishlist();
            }
        });
        fragment.clearSelection();
    }
}
