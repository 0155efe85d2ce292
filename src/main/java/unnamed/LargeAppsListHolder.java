/*
 * Holds the large apps card's views, looked up once in the constructor: the title, the list of
 * rows and the more button.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The large apps card (explore_parent_large_apps).
 */
public final class LargeAppsListHolder extends ExploreCardHolder {
    public final TextView titleView;
    public final RecyclerView recyclerView;
    public final MaterialButton moreButton;

    /**
     * The ids must exist in the inflated card layout; if one is missing, findViewById returns null
     * and that field stays null.
     */
    public LargeAppsListHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.parent_item_title);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.moreButton = (MaterialButton) view.findViewById(R.id.button);
    }
}
