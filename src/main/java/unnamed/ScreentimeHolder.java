/*
 * Holds the views of the usage and network cards, looked up once when the holder is created.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButtonToggleGroup;

import flar2.appdashboard.R;

/**
 * The usage and network cards (explore_parent_usage, explore_parent_network): title, settings icon, summary line, day/yesterday/average toggle and the app rows.
 */
public final class ScreentimeHolder extends ExploreCardHolder {
    public final TextView titleView;
    public final ImageView settingsButton;
    public final TextView summaryView;
    /**
     * The toggle group switches the card between the day, yesterday and average views.
     */
    public final MaterialButtonToggleGroup toggleGroup;
    public final RecyclerView recyclerView;

    public ScreentimeHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.parent_item_title);
        this.settingsButton = (ImageView) view.findViewById(R.id.settings);
        this.summaryView = (TextView) view.findViewById(R.id.summary);
        this.toggleGroup = (MaterialButtonToggleGroup) view.findViewById(R.id.toggle_group);
        // This nested list shows the card's app rows, and needs its own adapter and layout manager
        // set by whoever binds the card.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    }
}
