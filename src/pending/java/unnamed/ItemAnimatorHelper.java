/*
 * Queues row animations on the AnimatedItemAnimator held in the RecyclerView's c3 field, for rows
 * that appear and rows that persist across a layout. Each method marks the holder non-recyclable.
 * It then either queues a plain add or remove, when there is no earlier position or the position
 * did not change, or it asks animateMove for a move. It calls rv.X() only when the animator
 * reports that something was queued.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemAnimatorHelper {
    public final RecyclerView recyclerView;

    public ItemAnimatorHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void animateAppearance(RecyclerItemHolder RecyclerItemHolder, ItemInfo preLayoutInfo,
                                  ItemInfo postLayoutInfo) {
        RecyclerItemHolder.setIsRecyclable(false);
        RecyclerView rv = ItemAnimatorHelper.this.recyclerView;
        AnimatedItemAnimator animatedItemAnimator = (AnimatedItemAnimator) rv.c3;
        boolean animAdd;
        // Example: pre (0,100) and post (0,100) queue a faded-in add with alpha 0. Pre (0,100) and
        // post (0,200) ask for a move instead. A null preLayoutInfo always takes the add path.
        if (preLayoutInfo == null || (preLayoutInfo.left == postLayoutInfo.left && preLayoutInfo.top == postLayoutInfo.top)) {
            animatedItemAnimator.resetAnimation(RecyclerItemHolder);
            RecyclerItemHolder.itemView.setAlpha(0F);
            animatedItemAnimator.pendingAdditions.add(RecyclerItemHolder);
            animAdd = true;
        } else {
            animAdd = animatedItemAnimator.animateMove(RecyclerItemHolder, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top);
        }

        if (animAdd) {
            rv.X();
        }
    }

    public void animatePersistence(RecyclerItemHolder RecyclerItemHolder, ItemInfo preInfo, ItemInfo postInfo) {
        RecyclerView rv = ItemAnimatorHelper.this.recyclerView;

        rv.c_2.m(RecyclerItemHolder);
        rv.g(RecyclerItemHolder);

        RecyclerItemHolder.setIsRecyclable(false);
        AnimatedItemAnimator animatedItemAnimator = (AnimatedItemAnimator) rv.c3;

        int toLeft;
        int toTop;
        boolean animAdd;
        int fromLeft = preInfo.left;
        int fromTop = preInfo.top;
        View pv = RecyclerItemHolder.itemView;
        // Without postInfo, the view's current left and top serve as the destination.
        if (postInfo == null) {
            toLeft = pv.getLeft();
            toTop = pv.getTop();
        } else {
            toLeft = postInfo.left;
            toTop = postInfo.top;
        }
        // Removed holders, or holders whose position did not change, are queued in pendingRemovals
        // rather than moved.
        if (RecyclerItemHolder.isRemoved() || (fromLeft == toLeft && fromTop == toTop)) {
            animatedItemAnimator.resetAnimation(RecyclerItemHolder);
            animatedItemAnimator.pendingRemovals.add(RecyclerItemHolder);
            animAdd = true;
        } else {
            // The view is laid out at its destination first, and animateMove is then given the old
            // and new positions.
            pv.layout(toLeft, toTop, toLeft + pv.getWidth(), toTop + pv.getHeight());
            animAdd = animatedItemAnimator.animateMove(RecyclerItemHolder, fromLeft, fromTop, toLeft, toTop);
        }

        if (animAdd) {
            rv.X();
        }
    }
}
