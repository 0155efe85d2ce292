/*
 * Has no lookups of its own, and its five view fields are null until assigned, so binding has to
 * wait until the assignment is done.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Permission search result row; its views are assigned when the row is created. */
public final class PermissionSearchHolder extends PermissionHolder {
    public TextView titleText;
    public TextView descText;
    public TextView descriptionText;
    public ImageView iconView;
    public TextView grantedText;

    public PermissionSearchHolder(View itemView) {
        super(itemView);
    }
}
