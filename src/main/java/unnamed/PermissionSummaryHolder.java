/*
 * titleView starts null and is set from outside, while the inherited titleText is found by the
 * title id during construction.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The header of the permissions app list (AppListAdapter2 mode 0, permissions_summary_header); the adapter sets its title.
 */
public final class PermissionSummaryHolder extends PermissionItemHolder {
    public TextView titleView;

    public PermissionSummaryHolder(View view) {
        super(view);
    }
}
