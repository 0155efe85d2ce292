/*
 * Keeps the three views of a flippable row and maps the animating state onto RecyclerView's
 * recyclable flag.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that TransitionAnimator flips: firstView and secondView are the two sides, animatedView
 * the view scaled in or out over them. While animating the row is not recycled.
 */
public abstract class StateRowHolder extends RecyclerView.ViewHolder {
    public View firstView;
    public View secondView;
    public View animatedView;

    public StateRowHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inverts the flag. RecyclerView counts nested setIsRecyclable calls, so each
     * setAnimating(true) needs a matching setAnimating(false) before the row is recycled again.
     */
    public final void setAnimating(boolean animating) {
        setIsRecyclable(!animating);
    }
}
