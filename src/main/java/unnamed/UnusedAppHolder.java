/*
 * Plain holder for one unused-app row; its title, description, checkbox and icon fields stay null
 * until the adapter assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * A row of the unused apps list (AppListAdapter2 default mode, running_apps_card); the adapter sets its views.
 */
public final class UnusedAppHolder extends BaseViewHolder {
    public TextView titleView;
    public TextView descView;
    public MaterialCheckBox checkBox;
    public ImageView iconView;

    public UnusedAppHolder(View view) {
        super(view);
    }
}
