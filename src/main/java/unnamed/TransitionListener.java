/*
 * Keeps a translated view's position correct while a transition animator is cancelled, paused or
 * ended. The constructor takes any position left by an earlier cancelled run. A cancel writes the
 * current absolute position back onto the view in the hierarchy. Pause and resume swap the view
 * between its terminal and current translation, and the transition end puts the terminal
 * translation back.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

import flar2.appdashboard.R;

/**
 * Watches a translation animation made by ColorUtils2.animateTranslation. If the animation is
 * cancelled, the view's current position is stored on the end view (R.id.transition_position) so a
 * following transition can start from there; when the transition ends, the translation the view
 * had before is restored.
 */
public final class TransitionListener extends AnimatorListenerAdapter implements Transition.TransitionListener {
    public final View movingView;
    public final View viewInHierarchy;
    public final float terminalX;
    public final float terminalY;
    /**
     * Absolute x and y in whole pixels. It is reused from the previous cancel when one was stored,
     * otherwise created on the first cancel.
     */
    public int[] transitionPosition;
    public float pausedX;
    public float pausedY;

    public TransitionListener(View movingView, View viewInHierarchy, float terminalX, float terminalY) {
        this.movingView = movingView;
        this.viewInHierarchy = viewInHierarchy;
        this.terminalX = terminalX;
        this.terminalY = terminalY;
        // Any stored position is taken over and then removed from the tag, so it is used at most
        // once.
        this.transitionPosition = (int[]) viewInHierarchy.getTag(R.id.transition_position);
        if (this.transitionPosition != null) {
            viewInHierarchy.setTag(R.id.transition_position, null);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (transitionPosition == null) {
            transitionPosition = new int[2];
        }
        // Absolute position is the translation plus the view's left and top. For example,
        // translation 12.6 with left 100 gives round(112.6) = 113.
        transitionPosition[0] = Math.round(movingView.getTranslationX() + viewInHierarchy.getLeft());
        transitionPosition[1] = Math.round(movingView.getTranslationY() + viewInHierarchy.getTop());
        viewInHierarchy.setTag(R.id.transition_position, transitionPosition);
    }

    @Override
    public void onAnimationPause(Animator animator) {
        // The current translation is saved before the view jumps to its terminal position, so
        // resume can put it back mid-flight.
        pausedX = movingView.getTranslationX();
        pausedY = movingView.getTranslationY();
        movingView.setTranslationX(terminalX);
        movingView.setTranslationY(terminalY);
    }

    @Override
    public void onAnimationResume(Animator animator) {
        movingView.setTranslationX(pausedX);
        movingView.setTranslationY(pausedY);
    }

    @Override
    public void onTransitionStart(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        // The end also removes the listener, so later runs of the same transition do not call it
        // again.
        movingView.setTranslationX(terminalX);
        movingView.setTranslationY(terminalY);
        transition.removeListener(this);
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionPause(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionResume(@NonNull Transition transition) {
    }
}
