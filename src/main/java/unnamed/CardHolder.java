/*
 * A view holder with no bound views: it passes the item view to InfoHolder and adds nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * Generic card row and the padding row: no views are bound.
 */
public class CardHolder extends InfoHolder {

    public CardHolder(View itemView) {
        super(itemView);
    }
}
