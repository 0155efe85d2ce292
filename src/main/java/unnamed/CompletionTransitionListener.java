/*
 * Adapts Transition.TransitionListener so that only the end callback does work.
 */
package unnamed;

import android.transition.Transition;

/** Runs the given task once the transition has ended. */
public final class CompletionTransitionListener implements Transition.TransitionListener {
    private final Runnable onEnd;

    public CompletionTransitionListener(Runnable onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Runs the task on every end callback, so a listener added to several transitions runs it
        // once per transition.
        onEnd.run();
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
