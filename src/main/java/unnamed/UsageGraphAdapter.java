/*
 * Binds each UsageChartData row to a card that shows a usage bar chart, a launches summary and a
 * total, or to an "unused" card showing the last-used date when the row has no entries. The
 * selected bar index comes from the shared RangeState singleton. It decides which entry fills the
 * summary text, which bar is highlighted and which x-axis label is coloured. onCreateViewHolder
 * styles each chart once. onBindViewHolder loads the row's data, scales the left axis and
 * recolours labels through updateXAxisColors. setItems swaps the whole list under a write lock.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UsageGraphAdapter extends RecyclerView.Adapter {
   public final LayoutInflater inflater;
   /**
    * Copy-on-write, so getItemCount and onBindViewHolder read it without taking itemsLock; only
    * setItems takes that lock.
    */
   public final CopyOnWriteArrayList items;
   public final ReentrantReadWriteLock itemsLock;
   public final ItemClickListener2 listener;
   /**
    * Built lazily during the first complete bind and then reused. Its label comes from the first
    * item at that moment, and its colour from that bind's row colour.
    */
   public LimitLine limitLine;
   /**
    * Weak, so the adapter does not keep the context reachable. It is read again on each use, and a
    * cleared reference makes onBindViewHolder leave the row unbound.
    */
   public final WeakReference contextRef;
   /**
    * Its value is read as an Integer bar index; the value 7 takes a separate path in
    * onBindViewHolder.
    */
   public final RangeState settings;

   public UsageGraphAdapter(Context context, ArrayList list, ItemClickListener2 listener) {
      this.items = new CopyOnWriteArrayList();
      this.itemsLock = new ReentrantReadWriteLock();
      this.inflater = LayoutInflater.from(context);
      this.items.addAll(list);
      this.contextRef = new WeakReference(context);
      this.listener = listener;
      this.settings = RangeState.getInstance();
      // PREVENT_WHEN_EMPTY makes RecyclerView hold back restoring its saved scroll state until the
      // adapter reports items.
      super.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
   }

   /**
    * Only the first item's entries decide how many label colours are built and which colour the
    * selected label gets; with no items the chart's renderer is left as it was. When
    * settings.value is 7 and the first item has seven or fewer entries, no index matches, so every
    * label keeps the axis colour.
    */
   public final void updateXAxisColors(UsageGraphHolder holder) {
      BarChart chart = holder.chart;
      CopyOnWriteArrayList items = this.items;
      if (!items.isEmpty()) {
         ArrayList colors = new ArrayList();
         int index = 0;

         // the selected bar's label takes the item colour, all others keep the axis colour
         while(index < ((UsageChartData)items.get(0)).entries.size()) {
            if (index == (Integer)this.settings.value) {
               colors.add(((UsageChartData)items.get(0)).color);
            } else {
               colors.add(chart.getXAxis().getTextColor());
            }

            ++index;
         }

         // A new renderer replaces any earlier one on every call and uses the left-axis
         // transformer for positions.
         chart.setXAxisRenderer(new ColoredXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT), colors));
      }

   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      UsageGraphHolder chartHolder = (UsageGraphHolder) holder;
      final View unusedLayout = chartHolder.unusedLayout;
      final TextView timePeriodSummary = chartHolder.timePeriodSummary;
      final View cardLayout = chartHolder.cardLayout;
      final TextView title = chartHolder.title;

      // An out-of-range position, a null row or a cleared context returns without touching any of
      // the holder's views.
      if (position >= 0 && position < this.items.size()) {
         final UsageChartData timePeriodData = (UsageChartData) this.items.get(position);
         if (timePeriodData != null) {
            final long lastUsed = timePeriodData.lastUsed;
            List<DailyUsage> entries = timePeriodData.entries;
            final int color = timePeriodData.color;
            final Context context = (Context) this.contextRef.get();

            if (context != null) {
               if (entries != null && !entries.isEmpty()) {
                  DailyUsage selectedUsage;
                  // For the value 7, the summary uses the entry at the first item's period, not an
                  // entry of the bound row picked by bar index.
                  if ((Integer) this.settings.value == 7) {
                     selectedUsage = (DailyUsage) ((UsageChartData) this.items.get(0)).entries.get(((UsageChartData) this.items.get(0)).period);
                  } else {
                     selectedUsage = entries.get((Integer) this.settings.value);
                  }

                  if (selectedUsage != null) {
                     // The title also follows the first item's period: 6, 5 and 7 pick today,
                     // yesterday and daily average. Any other period shows selectedUsage's time as
                     // a full date in the default locale, and if formatting throws, the previous
                     // title stays.
                     if (((UsageChartData) this.items.get(0)).period == 6) {
                        title.setText(context.getString(R.string.today));
                     } else if (((UsageChartData) this.items.get(0)).period == 5) {
                        title.setText(context.getString(R.string.yesterday));
                     } else if (((UsageChartData) this.items.get(0)).period == 7) {
                        title.setText(context.getString(R.string.daily_average));
                     } else {
                        try {
                           title.setText(DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(selectedUsage.timeMillis));
                        } catch (Exception ignored) {}
                     }

                     // Highlighting is read from the first item, whatever position is being bound,
                     // and the background is set only when the flag is true.
                     if (((UsageChartData) this.items.get(0)).highlighted) {
                        cardLayout.setBackgroundColor(context.getColor(R.color.navBarBackground));
                     }

                     final TextView launchesSummary = chartHolder.launchesSummary;
                     final BarChart chart = chartHolder.chart;

                     String formatTimeAgo = Tools.formatTimeAgo(context, selectedUsage.usageMillis);
                     timePeriodSummary.setText(formatTimeAgo);
                     timePeriodSummary.setTextColor(color);
                     launchesSummary.setText(selectedUsage.launchCount + "");
                     launchesSummary.setTextColor(color);
                     chartHolder.total.setText(String.format(Locale.getDefault(), "%d %s", selectedUsage.launchCount, context.getString(R.string.launches).toLowerCase()));
                     chart.setData(timePeriodData.barData);
                     chart.highlightValue(((Integer) this.settings.value).intValue(), 0, 0);
                     final XAxis xAxis = chart.getXAxis();
                     xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                     xAxis.setDrawGridLines(false);
                     // IndexAxisValueFormatter uses each bar's x value as an index into labels, so
                     // labels needs one string per bar; an index outside the array gets an empty
                     // label.
                     chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(timePeriodData.labels));
                     chart.getAxisRight().setEnabled(false);
                     chart.getAxisLeft().setAxisMinimum(0.0F);
                     // A yMax below 1 hides both the chart card and the unused card, so a row
                     // whose bars are all under 1 shows neither. Otherwise the chart card is
                     // shown.
                     final float yMax = chart.getData().getYMax();
                     if (yMax < 1.0F) {
                        cardLayout.setVisibility(View.GONE);
                        unusedLayout.setVisibility(View.GONE);
                     } else {
                        cardLayout.setVisibility(View.VISIBLE);
                        unusedLayout.setVisibility(View.GONE);
                     }

                     // Because the field is assigned here, the line is added only to the left axis
                     // of the chart bound while the field was still null.
                     if (this.limitLine == null) {
                        this.limitLine = new LimitLine(((UsageChartData) this.items.get(0)).label, null);
                        // Dashes are 44 long with gaps of 20, starting at phase 0.
                        this.limitLine.enableDashedLine(44.0F, 20.0F, 0.0F);
                        this.limitLine.setLineColor(new ColorUtil((byte) 25).lighten(0.08F, color));
                        this.limitLine.setLineWidth(1.0F);
                        chart.getAxisLeft().addLimitLine(this.limitLine);
                        chart.getAxisLeft().setDrawLimitLinesBehindData(true);
                     }

                     // round the axis maximum up to a step that fits the data range
                     if (yMax > 1000.0F) {
                        // Example: yMax 1234 gives ceil(4.936) = 5, so the maximum is 1250 with 6
                        // evenly spaced labels at 0, 250, …, 1250.
                        int maxAxis = (int) Math.ceil((double) (yMax / 250.0F)) * 250;
                        chart.getAxisLeft().setAxisMaximum(maxAxis);
                        chart.getAxisLeft().setLabelCount(maxAxis / 250 + 1, true);
                     } else if (yMax > 400.0F) {
                        // Example: yMax 420 gives ceil(4.2) = 5, so the maximum is 500 with 6
                        // labels 100 apart.
                        int maxAxis = (int) Math.ceil((double) (yMax / 100.0F)) * 100;
                        chart.getAxisLeft().setAxisMaximum(maxAxis);
                        chart.getAxisLeft().setLabelCount(maxAxis / 100 + 1, true);
                     } else if (yMax > 150.0F) {
                        // Example: yMax 151 gives ceil(3.02) = 4, so the maximum is 200 with 5
                        // labels 50 apart. At 150 or below, this bind sets no maximum and no label
                        // count.
                        int maxAxis = (int) Math.ceil((double) (yMax / 50.0F)) * 50;
                        chart.getAxisLeft().setAxisMaximum(maxAxis);
                        chart.getAxisLeft().setLabelCount(maxAxis / 50 + 1, true);
                     }

                     chart.getAxisLeft().setGranularityEnabled(true);
                     this.updateXAxisColors(chartHolder);
                     // The setter replaces any listener left from the row this holder showed
                     // before, so each bind attaches a fresh one.
                     chart.setOnChartValueSelectedListener(new CacheExecutorHolder(this, chartHolder, context, (byte) 20, false));
                  }
               } else {
                  // Rows with null or empty entries show only the unused card. A lastUsed of 0 is
                  // shown as never, and any other value as a full date in the default locale.
                  final TextView lastUsedSummary = chartHolder.lastUsedSummary;
                  cardLayout.setVisibility(View.GONE);
                  unusedLayout.setVisibility(View.VISIBLE);
                  if (lastUsed == 0L) {
                     lastUsedSummary.setText(context.getString(R.string.never));
                  } else {
                     lastUsedSummary.setText(DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(new Date(lastUsed)));
                  }

                  lastUsedSummary.setTextColor(color);
               }
            }
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Styling that does not depend on row data is done once per holder here, so binds only set
      // data, axis bounds, text and colours.
      final View view = this.inflater.inflate(R.layout.usage_total_graph, parent, false);
      final Context context = (Context)this.contextRef.get();
      final UsageGraphHolder holder = new UsageGraphHolder(view);
      final TextView timePeriod = view.findViewById(R.id.time_period);
      holder.timePeriodSummary = view.findViewById(R.id.time_period_summary);
      holder.launchesSummary = view.findViewById(R.id.launches_summary);
      holder.title = view.findViewById(R.id.title);
      holder.cardLayout = view.findViewById(R.id.item_packageinfo_usage_card);
      holder.unusedLayout = view.findViewById(R.id.item_packageinfo_usage_card_unused);
      holder.lastUsedSummary = view.findViewById(R.id.last_used_summary);
      holder.total = view.findViewById(R.id.total);
      final BarChart chart = view.findViewById(R.id.chart);
      holder.chart = chart;
      chart.animateY(250);
      chart.getAxisRight().setDrawGridLines(false);
      chart.getAxisLeft().setDrawGridLines(true);
      chart.getXAxis().setDrawGridLines(true);
      chart.getXAxis().setDrawAxisLine(false);
      chart.getAxisLeft().setDrawAxisLine(false);
      // Three evenly forced labels stay until a bind with yMax above 150 sets its own count.
      chart.getAxisLeft().setLabelCount(3, true);
      final RoundedBarRenderer renderer = new RoundedBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
      renderer.cornerRadius = 24;
      chart.setRenderer(renderer);
      // Zoom is off and the legend and description are hidden, so the card shows only the bars and
      // the axis labels.
      chart.setScaleEnabled(false);
      chart.getLegend().setEnabled(false);
      chart.getDescription().setEnabled(false);
      chart.getAxisLeft().setTextColor(context.getColor(R.color.textSecondary));
      chart.getXAxis().setTextColor(context.getColor(R.color.textSecondary));
      chart.setOnTouchListener(new ChartTouchHandler((byte) 3));
      return holder;
   }

   /**
    * Replaces all items under the write lock and refreshes every row. Null or empty input
    * keeps the current items.
    */
   public final void setItems(List items) {
      final CopyOnWriteArrayList list = this.items;
      final ReentrantReadWriteLock.WriteLock writeLock = this.itemsLock.writeLock();
      writeLock.lock();
      try {
         if (items != null && !items.isEmpty()) {
            list.clear();
            list.addAll(items);
            // The refresh is requested before the write lock is released, so a concurrent setItems
            // waits until it has been issued.
            this.notifyDataSetChanged();
         }
      } finally {
         writeLock.unlock();
      }
   }
}
