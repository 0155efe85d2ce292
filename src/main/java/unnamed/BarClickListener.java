/*
 * Resolves the tapped holder's current position against the adapter's differ list. It then passes
 * that row's package, title, icon, launch count, category and excluded flag (as 1 or 0) to the
 * host, cast to AppClickListener.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on a row of the launch-count bar graph (MainListAdapter list 2): the host opens that app.
 * Kind 0 is the excluded-app row, 1 a normal row; both report the same row.
 */
public final class BarClickListener implements View.OnClickListener {
    public final MainListAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final byte kind;

    public BarClickListener(MainListAdapter adapter, RecyclerView.ViewHolder holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AsyncListDiffer list = (AsyncListDiffer) adapter.itemHolder;
        // Any exception, including a failed cast of the host or the row, is caught and ignored, so
        // a tap cannot crash the list.
        try {
            // The position is -1 while the row is being removed or before layout; the bounds check
            // ignores such taps.
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < list.readOnlyList.size()) {
                AppUsageRow row = (AppUsageRow) list.readOnlyList.get(position);
                if (row != null) {
                    ((AppClickListener) adapter.host).onAppSelected(row.packageName, row.title, row.icon, row.launches, row.category, row.excluded ? 1 : 0);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
