/*
 * Unlike PermissionCheckHolder, it looks up nothing itself. Its four view fields stay null until
 * assigned from outside, while the base class still finds icon, title and desc.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An app row of the permissions app list (AppListAdapter2 mode 0, permissions_app_item); the adapter sets its views.
 */
public final class PermissionEntryHolder extends PermissionItemHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView leadingIcon;
    public ImageView trailingIcon;

    public PermissionEntryHolder(View view) {
        super(view);
    }
}
