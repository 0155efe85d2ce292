/*
 * A ViewHolder that looks up the row's views once, when it is constructed, so binding code reads
 * fields instead of searching the view tree on every bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

/**
 * Row of the network usage graph list: icon, label, amount and a two-part bar (foreground and
 * background traffic). usageBar and tintBar are the same bar.
 */
public final class NetworkGraphHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView sizeText;
    public final ProgressBar usageBar;
    public final ProgressBar tintBar;

    public NetworkGraphHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.img_child_item);
        titleText = itemView.findViewById(R.id.child_item_title);
        sizeText = itemView.findViewById(R.id.child_item_summary);
        usageBar = itemView.findViewById(R.id.child_item_graph);
        // tintBar is a second name for the same ProgressBar, so a change made through either field
        // shows on that one bar.
        tintBar = usageBar;
    }
}
