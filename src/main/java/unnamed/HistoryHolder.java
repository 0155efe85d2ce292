/*
 * View holder for an install-history row that only declares slots. The constructor hands the view
 * to InfoHolder and assigns none of icon, step, status or the summaries, so they stay null until
 * assigned.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * One install-history entry (type 37).
 */
public class HistoryHolder extends InfoHolder {
    public ImageView icon;
    public View step;
    public TextView status;
    public TextView summary;
    public TextView summary2;

    public HistoryHolder(View itemView) {
        super(itemView);
    }
}
