/*
 * Carries the state a row change asks for from pre-layout to the animator.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pre-layout info of a row change for TransitionAnimator: the Integer payload given to
 * notifyItemChanged (0 hides the front view, 1 shows it).
 */
public final class StateRowInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {
    /**
     * Fixed at construction, so one change is animated one way only.
     */
    public final int state;

    public StateRowInfo(int state) {
        this.state = state;
    }
}
