/*
 * Applies each frame of a ValueAnimator to one target, chosen by mode. Mode 0 sets an alpha, mode
 * 1 fades an AppDetails2 layer, mode 2 drives a SuccessLoadingView's progress, and any other mode
 * redraws the parent of a row owner's view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import flar2.appdashboard.utils.SuccessLoadingView;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final byte mode;
    public final Object target;

    /**
     * The view argument is unused, and mode 3 reaches the default branch.
     */
    public AnimationUpdater(PolyMatrixRow row, View view) {
        this.mode = 3;
        this.target = row;
    }

    public AnimationUpdater(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0 -> {
                a21 delegate = (gw0) target;
                float alpha = (float) animator.getAnimatedValue();
                delegate.d.setAlpha(alpha);
            }
            case 1 -> {
                target = (AppDetails2) target;
                // The fraction is scaled to an 8-bit alpha, so 0.5 gives (int) 127.5 = 127. The
                // raw fraction is also stored as animatedFraction.
                float ticker = (float) animator.getAnimatedValue();
                ((AppDetails2) target).fadeLayer.setAlpha((int) (ticker * 255.0F));
                ((AppDetails2) target).animatedFraction = ticker;
            }
            case 2 -> {
                SuccessLoadingView view = (SuccessLoadingView) target;
                if (animator.isRunning()) {
                    // Parsing the value's text form accepts any numeric animated value. Frames
                    // that arrive while the animator is not running are ignored.
                    float entry = Float.parseFloat(String.valueOf(animator.getAnimatedValue()));
                    view.progress = entry;
                    view.invalidate();
                }
            }
            default -> {
                View parent = (View) ((ViewOwner) ((PolyMatrixRow) target).owner).view.getParent();
                parent.invalidate();
            }
        }
    }
}
