/*
 * Holds a row's icon, progress bar, status and title views; the constructor doesn't look them up,
 * so they are assigned elsewhere.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressViewHolder extends ChildItemViewHolder {
    public ImageView icon;
    public ProgressBar progress;
    public TextView status;
    public TextView title;

    public ProgressViewHolder(View v) {
        super(v);
    }
}
