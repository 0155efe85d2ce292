/*
 * Extends InfoHolder with two view fields, card and summary; the constructor only passes the item
 * view to InfoHolder and sets neither field.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * The permission summary card (type 32).
 */
public class PermissionsMoreHolder extends InfoHolder {
    public LinearLayout card;
    public TextView summary;

    public PermissionsMoreHolder(View itemView) {
        super(itemView);
    }
}
