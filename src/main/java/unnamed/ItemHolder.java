/*
 * Looks up the card's four views once, when the holder is made, so each bind can reuse them; the
 * casts throw if the layout's ids hold other view types.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

/**
 * The app list cards (explore_parent_apps): header row, title, action icon and the app rows.
 */
public final class ItemHolder extends ExploreCardHolder {
    public final View rowView;
    public final TextView titleView;
    public final ImageView actionIcon;
    public final RecyclerView recyclerView;

    public ItemHolder(View view) {
        super(view);
        this.rowView = view.findViewById(R.id.row);
        this.titleView = (TextView) view.findViewById(R.id.parent_item_title);
        this.actionIcon = (ImageView) view.findViewById(R.id.action_icon);
        // Nested list that shows the card's app rows.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    }
}
