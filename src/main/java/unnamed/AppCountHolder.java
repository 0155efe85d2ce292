/*
 * Holds the three text views of the installed-app count card, looked up once in the constructor so
 * binding code can set them without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.R;

/**
 * The installed-app count card (explore_parent_app_count).
 */
public final class AppCountHolder extends ExploreCardHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;

    public AppCountHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.parent_item_title);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitle);
        this.detailView = (TextView) view.findViewById(R.id.detail);
    }
}
