/*
 * Binds a history date header. The row view must contain R.id.title, which is found once here so
 * binding needs no further lookup.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.R;

/**
 * The date header row of the history list.
 */
public final class HistoryHeaderHolder extends RecyclerItemHolder {
    public final TextView titleText;

    public HistoryHeaderHolder(View view) {
        super(view);
        this.titleText = view.findViewById(R.id.title);
    }
}
