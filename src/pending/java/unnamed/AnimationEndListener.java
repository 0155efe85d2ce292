/*
 * Animation callback whose only work happens on end, whatever its kind byte: it removes the view
 * holder from the host TransitionAnimator's animators map and lets the host finish that holder.
 * The start and repeat callbacks take no action.
 */
package unnamed;

import android.view.animation.Animation;

import java.util.HashMap;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final byte kind;
    public final TransitionAnimator host;
    /**
     * The key is the holder whose map entry is cleared when the animation ends.
     */
    public final AppViewHolder key;

    public AnimationEndListener(TransitionAnimator host, AppViewHolder key, byte kind) {
        this.kind = kind;
        this.host = host;
        this.key = key;
    }

    private final void onFadeCancelled(Animation animation) {
    }

    private final void onFadeEnded(Animation animation) {
    }

    private final void onFadeRepeated(Animation animation) {
    }

    private final void onFadeStarted(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        byte currentKind = kind;
        AppViewHolder holder = key;
        TransitionAnimator animator = host;
        switch (currentKind) {
            case (byte) 0: {
                HashMap animators = animator.animators;
                animators.remove(holder);
                // finishAnimation runs only once no mapping for this holder is left in the map.
                if (!animators.containsKey(holder)) {
                    animator.finishAnimation(holder);
                }

                return;
            }
            default: {
                HashMap animators = animator.animators;
                animators.remove(holder);
                if (!animators.containsKey(holder)) {
                    animator.finishAnimation(holder);
                }

                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        byte currentKind = kind;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        byte currentKind = kind;
    }
}
