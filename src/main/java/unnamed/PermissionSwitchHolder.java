/*
 * Plain view container whose seven fields start null and are assigned from outside. Unlike the
 * permission-app rows, it inherits no looked-up views, because its base is not
 * PermissionItemHolder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * A permission row of one app's permission list (AppListAdapter2 mode 3, permissions_recyclerview_item); the adapter sets its views.
 */
public final class PermissionSwitchHolder extends PermissionRowBase {
    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public ImageView iconView;
    public SwitchMaterial switchView;
    public ImageView settingsIcon;
    public TextView grantedLabel;

    public PermissionSwitchHolder(View view) {
        super(view);
    }
}
