/*
 * Holds the child views and a selected flag for one row of a developer list, for a recycler
 * adapter to fill in and reuse.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

public final class DevViewHolder extends RecyclerItemHolder {
    public ImageView arrowImage;
    public ImageView checkImage;
    public ImageView iconImage;
    public TextView titleText;
    public TextView detailText;
    public TextView subtitleText;
    public FlexboxLayout tagsLayout;
    public boolean selected;
    public View dividerView;
    public RelativeLayout headerContainer;
    public RelativeLayout bodyContainer;
    public RelativeLayout footerContainer;

    /**
     * Only passes the row view to the superclass; every field stays null or false until the
     * adapter sets it.
     */
    public DevViewHolder(View view) {
        super(view);
    }
}
