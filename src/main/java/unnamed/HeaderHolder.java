/*
 * A view holder that only declares slots. The constructor passes the row view to InfoHolder and
 * looks nothing up, so the title and badge fields stay null until something assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * The detail header with its badges (types 17 and 36).
 */
public class HeaderHolder extends InfoHolder {
    public TextView headerTitle;
    public ImageView userSystemIcon;
    public ImageView paidIcon;
    public ImageView bundleIcon;
    public ImageView adFreeIcon;
    public ImageView abiIcon;

    public HeaderHolder(View itemView) {
        super(itemView);
    }
}
