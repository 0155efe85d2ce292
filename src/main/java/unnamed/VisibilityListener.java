/*
 * Shows a view when an animation starts and hides it when the animation ends, unless the animation
 * was cancelled. In either case the view's item_icon tag is cleared at the end.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import flar2.appdashboard.R;

public final class VisibilityListener implements Animator.AnimatorListener {

    public final View view;
    public boolean cancelled;

    public VisibilityListener(View view) {
        this.view = view;
        this.cancelled = false;
    }

    public final void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
        view.setVisibility(View.VISIBLE);
    }

    public final void onAnimationEnd(Animator animator) {
        // On cancel, Animator calls onAnimationCancel before onAnimationEnd, so a cancelled run
        // leaves the view visible.
        if (!cancelled) {
            view.setVisibility(View.INVISIBLE);
        }
        view.setTag(R.id.item_icon, null);
    }
}
