package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * Animator listener for a fade transition between two caption views.
 *
 * <p>Behaviour on animation end: sets the target state, releases the animator
 * reference, hides the "hide" view ({@link android.view.View#INVISIBLE}), and
 * clears the text of the error view when {@code clearText} is 1. Then resets
 * translation to zero and alpha to one on the "show" view.
 *
 * <p>Behaviour on animation start: makes the "show" view
 * {@link android.view.View#VISIBLE} with zero alpha.
 */
public final class FadeSwapListener extends AnimatorListenerAdapter {

    public final byte targetState;
    public final TextView hideView;
    public final byte clearText;
    public final TextView showView;
    public final CaptionController host;

    public FadeSwapListener(CaptionController host,
                     int targetState,
                     TextView hideView,
                     int clearText,
                     TextView showView) {
        this.host = host;
        // Both ints are narrowed to byte; values outside -128 to 127 wrap around.
        this.targetState = (byte) targetState;
        this.hideView = hideView;
        this.clearText = (byte) clearText;
        this.showView = showView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // State is committed and the animator reference dropped first, so the host sees no running
        // animation once this ends.
        host.captionState = targetState;
        host.captionAnimator = null;
        if (hideView != null) {
            hideView.setVisibility(View.INVISIBLE);
            // Text is cleared only with clearText 1, and only when a hide view exists.
            if (clearText == 1) {
                CaptionController host = this.host;
                if (host.errorView != null) {
                    host.errorView.setText(null);
                }
            }
        }
        if (showView != null) {
            showView.setTranslationY(0.0f);
            showView.setAlpha(1.0f);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (showView != null) {
            // Visible at zero alpha so the fade starts fully transparent.
            showView.setVisibility(View.VISIBLE);
            showView.setAlpha(0.0f);
        }
    }
}
