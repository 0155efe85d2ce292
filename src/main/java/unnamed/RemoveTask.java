/*
 * Runnable that writes one wishlist change through a new AppRepository2 built from the application
 * context.
 */
package unnamed;

import flar2.appdashboard.similarApps.SimilarAppsFragment;

/**
 * A wishlist write of the similar apps screen: kind 1 takes the app off the wishlist, kind 0 puts
 * it (back) on it, source "similar".
 */
public final class RemoveTask implements Runnable {
    public final SimilarAppsFragment fragment;
    public final AppItem item;
    public final byte kind;

    public RemoveTask(SimilarAppsFragment fragment, AppItem item, byte kind) {
        this.fragment = fragment;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        // requireContext throws if the fragment is no longer attached when the task runs.
        AppRepository2 repository = new AppRepository2((android.app.Application) fragment.requireContext().getApplicationContext());
        if (kind == 1) {
            repository.removeTag(item.packageName);
        } else {
            // Any kind other than 1 inserts, recording "similar" as the entry's source.
            repository.insert(item.packageName, "similar");
        }
    }
}
