/*
 * Holds only the header's title view, which is null until assigned from outside.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/** Category header of the permission lists. */
public final class PermissionGroupHolder extends PermissionHolder {
    public TextView titleText;

    public PermissionGroupHolder(View itemView) {
        super(itemView);
    }
}
