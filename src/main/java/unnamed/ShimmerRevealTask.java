/*
 * Runnable that reveals or skips each of a ListDialogFragment's two shimmer placeholders, based on
 * flags fixed at construction, and then asks the fragment to recompute its shimmer state. It
 * writes straight into the fragment's container views and skipped flags, so it has to run on the
 * UI thread.
 */
package unnamed;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Shows the two shimmer placeholders of a ListDialogFragment, or marks them as
 * skipped, and then lets the fragment update its shimmer state.
 */
public final class ShimmerRevealTask implements Runnable {

    public final ListDialogFragment owner;
    public final boolean showFirstShimmer;
    public final ShimmerFrameLayout firstShimmerView;
    public final boolean showSecondShimmer;
    public final ShimmerFrameLayout secondShimmerView;

    public ShimmerRevealTask(ListDialogFragment owner,
                      boolean showFirstShimmer,
                      ShimmerFrameLayout firstShimmerView,
                      boolean showSecondShimmer,
                      ShimmerFrameLayout secondShimmerView) {
        this.owner = owner;
        this.showFirstShimmer = showFirstShimmer;
        this.firstShimmerView = firstShimmerView;
        this.showSecondShimmer = showSecondShimmer;
        this.secondShimmerView = secondShimmerView;
    }

    @Override
    public void run() {
        // Once the fragment is no longer added, nothing is touched: no visibility change, no
        // flags, no state update.
        if (!owner.isAdded()) {
            return;
        }
        if (showFirstShimmer) {
            owner.firstContainer.setVisibility(View.VISIBLE);
            firstShimmerView.setVisibility(View.VISIBLE);
        } else {
            owner.firstShimmerSkipped = true;
        }
        if (showSecondShimmer) {
            owner.secondContainer.setVisibility(View.VISIBLE);
            secondShimmerView.setVisibility(View.VISIBLE);
        } else {
            owner.secondShimmerSkipped = true;
        }
        // Called after both branches so the fragment sees both placeholders updated together.
        owner.updateShimmerState();
    }
}
