/*
 * Looks up every view of the memory card once, in the constructor, so binding writes to fields
 * instead of searching the view tree each time.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The memory card (explore_parent_memory): the two apps using the most memory.
 */
public final class MemoryHolder extends ExploreCardHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final ProgressBar primaryBar;
    public final View secondaryRow;
    public final TextView secondaryTitle;
    public final TextView secondarySubtitle;
    public final TextView secondaryDetail;
    public final ProgressBar secondaryBar;
    public final MaterialButton moreButton;

    public MemoryHolder(View view) {
        super(view);
        // findViewById returns null for an id missing from the inflated layout, so the card layout
        // must define all ten ids before these fields are used.
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitle);
        this.detailView = (TextView) view.findViewById(R.id.detail);
        this.primaryBar = (ProgressBar) view.findViewById(R.id.progress);
        // The views with the secondary prefix belong to the second app, and the unprefixed ones to
        // the first.
        this.secondaryRow = view.findViewById(R.id.secondary_row);
        this.secondaryTitle = (TextView) view.findViewById(R.id.secondary_title);
        this.secondarySubtitle = (TextView) view.findViewById(R.id.secondary_subtitle);
        this.secondaryDetail = (TextView) view.findViewById(R.id.secondary_detail);
        this.secondaryBar = (ProgressBar) view.findViewById(R.id.secondary_progress);
        // The cast requires the R.id.button view to be a MaterialButton; any other view makes this
        // constructor throw ClassCastException.
        this.moreButton = (MaterialButton) view.findViewById(R.id.button);
    }
}
