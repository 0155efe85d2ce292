/*
 * Animator listener that, when a swipe animation ends, puts the controller's view back at
 * translation 0. It then calls finishAnimation with the stored offset and flag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TranslationAnimationListener extends AnimatorListenerAdapter {
    public final SwipeController owner;
    public final boolean showing;
    public final int offset;

    public TranslationAnimationListener(SwipeController owner, boolean hideOnFinish, int offset) {
        this.owner = owner;
        showing = hideOnFinish;
        this.offset = offset;
    }

    @Override
    public final void onAnimationEnd(Animator par1) {
        SwipeController owner = this.owner;
        // The view is put back at rest before finishAnimation runs.
        owner.view.setTranslationX(0.0F);
        owner.finishAnimation(0.0F, this.offset, this.showing);
    }
}
