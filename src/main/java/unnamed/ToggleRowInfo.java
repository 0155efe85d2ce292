/*
 * Carries the change payload from pre-layout to the animation; state stays null when no Integer
 * payload was given.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pre-layout info of a row change for TransitionAnimator: the Integer payload given to
 * notifyItemChanged (0 hides the front view, 1 shows it).
 */
public final class ToggleRowInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {
    public Integer state;
}
