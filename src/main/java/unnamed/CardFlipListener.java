/*
 * Animator listener for one card flip. It keeps the front visible for the animation, hides it
 * afterwards and clears the tag that holds the running animator set.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import flar2.appdashboard.R;

/**
 * Listener of the flip that brings the back in and turns the front out (PackageUtils.flipCard, the
 * counterpart of VisibilityListener): the outgoing front is shown when the animation starts and
 * hidden at the end unless the animation was cancelled. The running set is kept in the back's
 * item_icon tag, which is cleared on every end.
 */
public final class CardFlipListener implements Animator.AnimatorListener {

    public final View cardFront;
    public final View cardBack;
    public boolean cancelled;

    public CardFlipListener(View cardFront, View cardBack) {
        this.cardFront = cardFront;
        this.cardBack = cardBack;
        this.cancelled = false;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        cardFront.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Cancel is followed by end, so a cancelled flip leaves the front visible; cancelled is
        // never reset, so each flip needs a new listener.
        if (!cancelled) {
            cardFront.setVisibility(View.INVISIBLE);
        }
        // Cleared in every case, cancelled or not, so the tag never outlives the animation.
        cardBack.setTag(R.id.item_icon, null);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
