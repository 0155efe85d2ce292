/*
 * Looks up the row's checkbox, title, summary and icon once per holder, so binding doesn't search
 * the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;

/**
 * The risk and trusted rows of the permissions app list (AppListAdapter2 mode 0, permissions_risk_item and permissions_trusted_item): icon, title, summary and the selection checkbox.
 */
public final class PermissionCheckHolder extends PermissionItemHolder {
    public final MaterialCheckBox checkBox;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView leadingIcon;

    public PermissionCheckHolder(View view) {
        super(view);
        // A layout without item_checkbox leaves checkBox null.
        this.checkBox = (MaterialCheckBox) view.findViewById(R.id.item_checkbox);
        // The base class already looks up the same title, desc and icon ids into titleText,
        // descText and iconView, so each pair of fields refers to the same view.
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.subtitleView = (TextView) view.findViewById(R.id.desc);
        this.leadingIcon = (ImageView) view.findViewById(R.id.icon);
    }
}
