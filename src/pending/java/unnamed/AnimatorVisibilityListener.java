/*
 * Marks owner.target as animating while an animator runs. A kind 0 listener sets the flag on start
 * and a kind 1 listener clears it on end; every other callback falls through to the adapter's
 * defaults. Clearing the flag needs a separate kind 1 listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorVisibilityListener extends AnimatorListenerAdapter {
    public final byte kind;
    public final AnimationHost owner;

    public AnimatorVisibilityListener(AnimationHost owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 1:
                this.owner.target.setAnimating(false);
                return;
            default:
                super.onAnimationEnd(animation);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0:
                this.owner.target.setAnimating(true);
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
