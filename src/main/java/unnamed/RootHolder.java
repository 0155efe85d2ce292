/*
 * Holds the views of the root and Shizuku permission cards, looked up once when the holder is
 * created.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The root and Shizuku permission cards (explore_parent_root, explore_parent_shizuku): message, okay and dismiss buttons.
 */
public final class RootHolder extends ExploreCardHolder {
    public final TextView messageView;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    public RootHolder(View view) {
        super(view);
        // findViewById returns null when an id is not in the inflated layout; the cast still
        // passes, so such a problem only shows when the field is used.
        this.messageView = (TextView) view.findViewById(R.id.message);
        this.primaryButton = (MaterialButton) view.findViewById(R.id.button);
        this.secondaryButton = (MaterialButton) view.findViewById(R.id.button2);
    }
}
