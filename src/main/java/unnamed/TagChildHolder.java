/*
 * Plain view slots for one tag grid cell; each stays null until the adapter assigns it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import flar2.appdashboard.utils.ImageViewWithDisableSupport;

/**
 * An app of a tag's grid (AppListAdapter2 mode 4, tag_fragment_rv_child); the adapter sets its views.
 */
public final class TagChildHolder extends BaseViewHolder {
    public RelativeLayout cardView;
    public TextView titleView;
    public ImageViewWithDisableSupport iconView;
    public ImageView notInstalledIcon;

    public TagChildHolder(View view) {
        super(view);
    }
}
