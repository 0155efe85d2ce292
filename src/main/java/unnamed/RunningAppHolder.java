/*
 * A running apps row whose views the adapter looks up and assigns itself.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * A row of the running apps list (AppListAdapter2 mode 7, running_apps_card); the adapter sets its views.
 */
public final class RunningAppHolder extends BaseViewHolder {
    /**
     * These fields stay null until the adapter sets them, because the constructor does no lookups.
     */
    public TextView titleView;
    public TextView descView;
    public MaterialCheckBox checkBox;
    public ImageView iconView;

    public RunningAppHolder(View view) {
        super(view);
    }
}
