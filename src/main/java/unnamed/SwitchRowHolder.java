/*
 * Base holder of a flippable row; subclasses fill its three views.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that TransitionAnimator flips: firstLayout and secondLayout are the two sides,
 * animatedView the view scaled in or out over them. While animating the row is not recycled.
 */
public abstract class SwitchRowHolder extends RecyclerView.ViewHolder {
    public View firstLayout;
    public View secondLayout;
    public View animatedView;

    public SwitchRowHolder(View itemView) {
        super(itemView);
    }

    public final void setAnimating(boolean animating) {
        // RecyclerView counts these calls, so each setAnimating(true) must be matched by one
        // setAnimating(false).
        setIsRecyclable(!animating);
    }
}
