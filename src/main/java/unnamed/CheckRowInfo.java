/*
 * Carries which side of a checked row to show, from the change payload to the animator's change
 * step.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pre-layout info of a checked-row change for TransitionAnimator: the Boolean payload given to
 * notifyItemChanged (true shows the check side, false the icon side).
 */
public final class CheckRowInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {
    public final boolean visible;

    public CheckRowInfo(boolean visible) {
        this.visible = visible;
    }
}
