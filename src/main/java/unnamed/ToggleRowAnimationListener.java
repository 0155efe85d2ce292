/*
 * Listens to one row's change animation and reports its end to TransitionAnimator.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * Ends a TransitionAnimator change animation of one row. kind 0: the front view was shown;
 * kind 1: it was hidden, so the row may be recycled again. Either way the animator is told the
 * change is finished.
 */
public final class ToggleRowAnimationListener implements Animation.AnimationListener {
    public final TransitionAnimator animator;
    public final ToggleRowHolder holder;
    public final byte kind;

    public ToggleRowAnimationListener(TransitionAnimator animator, ToggleRowHolder holder, byte kind) {
        this.animator = animator;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (kind == 1) {
            // Only kind 1 makes the row recyclable again; with kind 0 it stays non-recyclable
            // after this call.
            holder.setAnimating(false);
        }
        // This is called for both kinds, so the animator always hears that the change ended.
        animator.dispatchAnimationFinished(holder);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
