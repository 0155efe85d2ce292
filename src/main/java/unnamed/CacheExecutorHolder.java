/*
 * Handles a tap on a bar of a usage chart card. The bar's x value, truncated to an int, becomes
 * the adapter's selected day; the card is then rebound and the adapter's listener is told the day.
 */
package unnamed;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * The bar listener of a UsageGraphAdapter chart card (kind 20): the tapped bar becomes the
 * selected day (adapter.settings), the card is bound again for it, and the adapter's listener is
 * told the day so it can reload what it shows for it.
 */
public final class CacheExecutorHolder implements OnChartValueSelectedListener {
    public final UsageGraphAdapter adapter;
    public final UsageGraphHolder holder;
    public final Context context;
    public final byte kind;
    public final boolean flag;

    public CacheExecutorHolder(UsageGraphAdapter adapter, UsageGraphHolder holder, Context context, byte kind, boolean flag) {
        this.adapter = adapter;
        this.holder = holder;
        this.context = context;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onValueSelected(Entry entry, Highlight highlight) {
        // Truncated, so an x of 3.0 gives day 3, and 3.9 would also give 3.
        int day = (int) entry.getX();
        adapter.settings.setValue(day);
        int position = holder.getBindingAdapterPosition();
        // A negative position means the holder is no longer bound, so no item is refreshed.
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
        if (adapter.listener != null) {
            adapter.listener.onPeriodSelected(day);
        }
    }

    @Override
    public final void onNothingSelected() {
    }
}
