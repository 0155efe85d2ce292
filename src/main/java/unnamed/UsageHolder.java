/*
 * Looks up an explore usage row's views once, filling the inherited card, icon and title fields
 * plus its own amount text and progress bar.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import flar2.appdashboard.R;

/** Usage or network usage row of the explore lists: card, icon, label, amount and bar. */
public final class UsageHolder extends ExploreHolder {
    public final TextView sizeText;
    public final ProgressBar usageBar;

    public UsageHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.child_card);
        iconView = itemView.findViewById(R.id.img_child_item);
        titleText = itemView.findViewById(R.id.child_item_title);
        // The row's summary view carries the amount, so it is kept as sizeText.
        sizeText = itemView.findViewById(R.id.child_item_summary);
        usageBar = itemView.findViewById(R.id.child_item_graph);
    }
}
