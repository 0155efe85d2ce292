/*
 * Only passes the row view to the base holder; the four view fields stay null until the code that
 * creates the holder sets them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Memory graph row; its views are assigned when the row is created. */
public final class MemoryGraphHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView summaryText;
    public ImageView iconView;
    public ProgressBar graphBar;

    public MemoryGraphHolder(View itemView) {
        super(itemView);
    }
}
