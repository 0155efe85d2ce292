/*
 * Keeps the expandable row's card view and title text, looked up once from the inflated row when
 * the holder is made. The rest of its fields come from InfoHolder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * A "more" row that expands a section (types 30, 33, 38).
 */
public class ExpandHolder extends InfoHolder {
    public final View moreView;
    public final TextView moreText;

    public ExpandHolder(View itemView) {
        super(itemView);
        this.moreView = itemView.findViewById(flar2.appdashboard.R.id.item_packageinfo_expand_card);
        this.moreText = itemView.findViewById(flar2.appdashboard.R.id.item_title);
    }
}
