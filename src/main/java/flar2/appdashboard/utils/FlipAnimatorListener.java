/*
 * Animator listener that, once a flip ends, leaves the held view invisible and unrotated; the
 * caller builds the animation and attaches this listener to it.
 */
package flar2.appdashboard.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends a card flip for the view that turned away: mode 0 follows the back-to-front flip (the front
 * view turned out), mode 1 the front-to-back flip (the back view turned out). The outgoing view stays
 * hidden (alpha 0) and its turn is undone, so it lies flat for its next flip in.
 */
public final class FlipAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final int mode;

    public FlipAnimatorListener(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setAlpha(0f);
        // The rotation is reset while alpha is already 0, so the snap back to flat is never seen.
        view.setRotationY(0f);
    }
}
