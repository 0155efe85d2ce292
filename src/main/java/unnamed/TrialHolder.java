/*
 * Holds the trial card's title, message and two buttons, looked up once from the card's view so
 * the adapter can fill and wire them without searching again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The trial card (explore_parent_trial).
 */
public final class TrialHolder extends ExploreCardHolder {
    public final TextView titleView;
    public final TextView messageView;
    public final MaterialButton laterButton;
    public final MaterialButton confirmButton;

    public TrialHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.parent_item_title);
        this.messageView = (TextView) view.findViewById(R.id.message);
        this.laterButton = (MaterialButton) view.findViewById(R.id.later_button);
        // These are the same ids TrialDialogFragment wires on this layout: button opens the
        // paywall, later_button closes.
        this.confirmButton = (MaterialButton) view.findViewById(R.id.button);
    }
}
