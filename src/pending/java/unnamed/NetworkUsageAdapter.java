/*
 * Recycler adapter that shows network usage as one card per entry. A card holds a bar chart plus
 * Wi-Fi and mobile up/down totals for the day picked in the shared RangeState, or, when an entry
 * has no rows, a last-used date. Entries sit in a copy-on-write list that updateEntries replaces
 * wholesale, and the first entry also supplies the daily-average row for range 7 and the dashed
 * limit line. onCreateViewHolder builds and styles each chart once, and bindViewHolder fills it
 * from the entry and the range.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import flar2.appdashboard.R;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkUsageAdapter extends BaseRecyclerAdapter {

    public final LayoutInflater inflater;
    public final UsageCallback callback;
    public final RangeState rangeState;
    /**
     * Created on the first bind that has rows and kept afterwards, so the average is read and
     * added to an axis only once per adapter.
     */
    public LimitLine limitLine;
    /**
     * Copy-on-write, so each clear or add swaps the backing array rather than changing it in
     * place.
     */
    public final CopyOnWriteArrayList usageEntries = new CopyOnWriteArrayList();
    /**
     * Weak reference so the adapter does not keep the Context alive; get() returns null once it is
     * collected, which bindViewHolder checks before binding.
     */
    public final WeakReference contextRef;

    public NetworkUsageAdapter(Context context, ArrayList usageEntries, UsageCallback callback) {
        this.inflater = LayoutInflater.from(context);
        // The caller's elements are copied in, so later changes to that list do not reach the
        // adapter.
        this.usageEntries.addAll(usageEntries);
        this.contextRef = new WeakReference(context);
        this.callback = callback;
        // Shared state holding the selected range index, which picks both the row shown and the
        // highlighted bar.
        this.rangeState = RangeState.getInstance();
        setRestorePolicy(2);
    }

    @Override
    public final RecyclerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.usage_network_graph, parent, false);
        Context context = (Context) this.contextRef.get();
        UsageGraphViewHolder holder = new UsageGraphViewHolder(view);
        holder.wifiUpView = (TextView) view.findViewById(R.id.wifi_up);
        holder.wifiDownView = (TextView) view.findViewById(R.id.wifi_down);
        holder.mobileUpView = (TextView) view.findViewById(R.id.mobile_up);
        holder.mobileDownView = (TextView) view.findViewById(R.id.mobile_down);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.totalView = (TextView) view.findViewById(R.id.total);
        holder.usageCard = (LinearLayout) view.findViewById(R.id.item_packageinfo_usage_card);
        holder.unusedCard = (LinearLayout) view.findViewById(R.id.item_packageinfo_usage_card_unused);
        holder.lastUsedView = (TextView) view.findViewById(R.id.last_used_summary);
        BarChart chart = (BarChart) view.findViewById(R.id.chart);
        holder.chart = chart;
        chart.animateY(250);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(true);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        // Three left-axis labels, forced to even spacing.
        chart.getAxisLeft().setLabelCount(3, true);
        ChartAnimator animator = chart.getAnimator();
        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        // Custom renderer replaces the default so the bars draw with a corner radius of 24.
        RoundedBarRenderer renderer = new RoundedBarRenderer(chart, animator, viewPortHandler);
        renderer.cornerRadius = 24;
        chart.setRenderer(renderer);
        chart.setScaleEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getAxisLeft().setTextColor(context.getColor(R.color.textSecondary));
        chart.getXAxis().setTextColor(context.getColor(R.color.textSecondary));
        chart.setOnTouchListener(new ChartTouchListener((byte) 4));
        return holder;
    }

    @Override
    public final void bindViewHolder(RecyclerItemHolder holder, int position) {
        UsageGraphViewHolder graphViewHolder = (UsageGraphViewHolder) holder;
        View unusedCard = graphViewHolder.unusedCard;
        View usageCard = graphViewHolder.usageCard;
        TextView wifiUp = graphViewHolder.wifiUpView;
        TextView titleView = graphViewHolder.titleView;
        // Out-of-range positions and null entries leave the holder untouched.
        if (position >= 0 && position < this.usageEntries.size()) {
            UsageEntry entry = (UsageEntry) this.usageEntries.get(position);
            if (entry != null) {
                long lastUsedMs = entry.lastUsedMs;
                ArrayList dailyUsageRows = entry.rows;
                int iconColor = entry.color;
                Context context = (Context) this.contextRef.get();
                if (context != null) {
                    // An entry with rows gets the chart card; an empty row list falls through to
                    // the unused card showing the last-used date.
                    if (!dailyUsageRows.isEmpty()) {
                        DailyUsageRow dailyUsageRow;
                        RangeState state = this.rangeState;
                        // range 7 is the daily average, taken from the first entry
                        if (((Integer) state.value).intValue() == 7) {
                            UsageEntry firstEntry = (UsageEntry) this.usageEntries.get(0);
                            dailyUsageRow = (DailyUsageRow) firstEntry.rows.get((Integer) state.value);
                        } else {
                            // The range value is used directly as an index into this entry's rows,
                            // so it must be below rows.size(); for example, value 6 reads
                            // rows.get(6) and is titled Today.
                            dailyUsageRow = (DailyUsageRow) dailyUsageRows.get((Integer) state.value);
                        }

                        // Title mapping: 6 is today, 5 is yesterday, 7 is the average, and any
                        // other index shows the row's date in full style.
                        if (((Integer) state.value).intValue() == 6) {
                            titleView.setText(context.getString(R.string.today));
                        } else {
                            if (((Integer) state.value).intValue() == 5) {
                                titleView.setText(context.getString(R.string.yesterday));
                            } else {
                                if (((Integer) state.value).intValue() == 7) {
                                    titleView.setText(context.getString(R.string.daily_average));
                                } else {
                                    titleView.setText(DateFormat.getDateInstance(0, Locale.getDefault()).format(Long.valueOf(dailyUsageRow.dateMs)));
                                }
                            }
                        }

                        TextView totalView = graphViewHolder.totalView;
                        TextView mobileDown = graphViewHolder.mobileDownView;
                        TextView mobileUp = graphViewHolder.mobileUpView;
                        TextView wifiDown = graphViewHolder.wifiDownView;
                        BarChart chart = graphViewHolder.chart;
                        wifiUp.setText(dailyUsageRow.wifiUp);
                        wifiDown.setText(dailyUsageRow.wifiDown);
                        mobileUp.setText(dailyUsageRow.mobileUp);
                        mobileDown.setText(dailyUsageRow.mobileDown);
                        wifiUp.setTextColor(iconColor);
                        wifiDown.setTextColor(iconColor);
                        mobileDown.setTextColor(iconColor);
                        mobileUp.setTextColor(iconColor);
                        totalView.setText(dailyUsageRow.total);
                        totalView.setTextColor(iconColor);
                        chart.setData(entry.chartData);
                        // Highlights the bar at x equal to the range index, so the chart marks the
                        // same day as the text fields.
                        chart.highlightValue(((Integer) state.value).intValue(), 0, 0);
                        XAxis xAxis = chart.getXAxis();
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        xAxis.setDrawGridLines(false);
                        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(entry.labels));
                        chart.getAxisRight().setEnabled(false);
                        // The Y axis starts at zero so that bar heights stay comparable.
                        chart.getAxisLeft().setAxisMinimum(0.0F);
                        if (this.limitLine == null) {
                            DailyUsageRow averageRow = (DailyUsageRow) ((UsageEntry) this.usageEntries.get(0)).rows.get(7);
                            DailyUsageRow averageRowAgain = (DailyUsageRow) ((UsageEntry) this.usageEntries.get(0)).rows.get(7);
                            // The line sits at the first entry's average mobile plus Wi-Fi total,
                            // which needs at least eight rows there; for example, 300 and 500 give
                            // a line at 800.
                            this.limitLine = new LimitLine(averageRow.mobileTotal + averageRowAgain.wifiTotal, null);
                            // Dashes 44 long with gaps of 20 and no phase offset.
                            this.limitLine.enableDashedLine(44.0F, 20.0F, 0.0F);
                            this.limitLine.setLineColor(new TypedHelper((byte) 25).lighten(0.08F, iconColor));
                            this.limitLine.setLineWidth(1.0F);
                            chart.getAxisLeft().addLimitLine(this.limitLine);
                            chart.getAxisLeft().setDrawLimitLinesBehindData(true);
                        }

                        // When the tallest bar is below 1, both cards are hidden and nothing
                        // shows; otherwise only the usage card shows.
                        if (chart.getData().getYMax() < 1.0F) {
                            usageCard.setVisibility(View.GONE);
                            unusedCard.setVisibility(View.GONE);
                        } else {
                            usageCard.setVisibility(View.VISIBLE);
                            unusedCard.setVisibility(View.GONE);
                        }

                        chart.getAxisLeft().setValueFormatter(new DataSizeFormatter(context));
                        chart.getAxisLeft().setGranularityEnabled(true);
                        chart.setOnChartValueSelectedListener(new BackupHelper(this, graphViewHolder, context, (byte) 20));
                        return;
                    } else {
                        TextView lastUsedSummary = graphViewHolder.lastUsedView;
                        usageCard.setVisibility(View.GONE);
                        unusedCard.setVisibility(View.VISIBLE);
                        // A last-used time of 0 is shown as Never; any other value is shown as a
                        // date in medium style.
                        if (lastUsedMs == 0L) {
                            lastUsedSummary.setText(context.getString(R.string.never));
                        } else {
                            lastUsedSummary.setText(DateFormat.getDateInstance(2, Locale.getDefault()).format(new Date(lastUsedMs)));
                        }

                        lastUsedSummary.setTextColor(iconColor);
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A failure while reading the size is reported as 0 items instead of propagating.
        try {
            return usageEntries.size();
        } catch (Exception exception) {
            return 0;
        }
    }

    public final void updateEntries(List signal3) {
        // Null or empty input is ignored and the current entries are kept, so an update never
        // empties the list.
        if (signal3 != null && !signal3.isEmpty()) {
            try {
                usageEntries.clear();
                usageEntries.addAll(signal3);
                // Only item 0 is rebound after the swap.
                notifyItemChanged(0);
            } catch (Exception ignored) {}
        }
    }
}
