/*
 * Looks up the three shared views once at construction, so subclasses get them without doing their
 * own lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import flar2.appdashboard.R;

/**
 * Permission row: icon, title and a summary line (found by the ids icon, title and desc, null
 * in layouts without them). kind is the row kind for adapters that keep several row layouts.
 */
public class PermissionItemHolder extends PermissionHolder {
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView descText;
    /**
     * Not set here, so it defaults to 0 until assigned.
     */
    public int kind;

    public PermissionItemHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.icon);
        titleText = itemView.findViewById(R.id.title);
        descText = itemView.findViewById(R.id.desc);
    }
}
