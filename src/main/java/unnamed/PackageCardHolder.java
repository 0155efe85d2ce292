/*
 * Holds view references only: the constructor passes itemView to InfoHolder, so card, title and
 * summary stay null until the code creating the holder assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * A label and value row of the package info (type 14).
 */
public class PackageCardHolder extends InfoHolder {
    public LinearLayout card;
    public TextView title;
    public TextView summary;

    public PackageCardHolder(View itemView) {
        super(itemView);
    }
}
