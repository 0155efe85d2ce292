/*
 * Swaps visibility when a framework transition finishes: the single view becomes GONE and every
 * view in the list becomes VISIBLE. The start callback only moves the listener to the end of the
 * list, so the swap is done after the other listeners.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;

/**
 * Hides the exiting view when the transition ends and shows again the views that were
 * animated in its place.
 */
public final class TargetsTransitionListener implements Transition.TransitionListener {
    private final View view;
    /**
     * Raw list; each element is cast to View at the end, so a non-View entry throws
     * ClassCastException there.
     */
    private final ArrayList views;

    public TargetsTransitionListener(View view, ArrayList views) {
        this.view = view;
        this.views = views;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        // Moved to the end of the listener list, so it runs after the others.
        transition.removeListener(this);
        transition.addListener(this);
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // The listener removes itself first, so it acts only once even if the transition runs
        // again.
        transition.removeListener(this);
        view.setVisibility(View.GONE);
        for (int i = 0; i < views.size(); ++i) {
            ((View) views.get(i)).setVisibility(View.VISIBLE);
        }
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
