/*
 * Fields are public and not final so code outside the constructor can fill them.
 * getItemAdapterPosition wraps the binding position so listeners can check it against the current
 * list before indexing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

/**
 * Row of the explore lists (MultiViewAdapter mode 0). The app card's views are assigned when the
 * row is created; the usage and tag rows are subclasses with their own views.
 */
public class ExploreHolder extends RecyclerView.ViewHolder {
    /**
     * Stays null until the creating code assigns it.
     */
    public MaterialCardView cardView;
    public TextView titleText;
    public TextView statusText;
    public ImageView iconView;
    public TextView topText;

    public ExploreHolder(View itemView) {
        super(itemView);
    }

    /** The row's position in the adapter, or -1 (RecyclerView.NO_POSITION). */
    public final int getItemAdapterPosition() {
        return getBindingAdapterPosition();
    }
}
