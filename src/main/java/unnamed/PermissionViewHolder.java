/*
 * Row holder for a permission item: the constructor finds a title, a message and a material button
 * in the given row view and keeps them in final fields.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

public final class PermissionViewHolder extends BaseViewHolder
{
    public final TextView titleView;
    public final TextView messageView;
    public final MaterialButton actionButton;

    public PermissionViewHolder(View v)
    {
        super(v);
        titleView = v.findViewById(R.id.parent_item_title);
        messageView = v.findViewById(R.id.permission_msg);
        actionButton = v.findViewById(R.id.button);
    }
}
