/*
 * Plain view holder for one large-apps row: every field starts null, and the adapter assigns the
 * title, summary, icon, size bar, layout and checkbox views itself.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * A row of the large apps list (AppListAdapter2 mode 6, large_apps_item); the adapter sets its views.
 */
public final class LargeAppsItemHolder extends BaseViewHolder {
    public TextView titleView;
    public TextView summaryView;
    public ImageView iconView;
    public ProgressBar graphBar;
    public View itemLayout;
    public MaterialCheckBox checkBox;

    public LargeAppsItemHolder(View view) {
        super(view);
    }
}
