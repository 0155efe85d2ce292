/*
 * Holds view references only: itemView goes to InfoHolder, and card, title and icon stay null
 * until the code that creates the holder assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * A package row with icon and name (type 39).
 */
public class PackageItemHolder extends InfoHolder {
    public View card;
    public TextView title;
    public ImageView icon;

    public PackageItemHolder(View itemView) {
        super(itemView);
    }
}
