/*
 * Plain holder for one usage chart card: the chart, its title and summary texts, and the card and
 * unused-state layouts, all null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;

/** Usage chart card; its views are assigned when the card is created. */
public final class UsageGraphHolder extends RecyclerView.ViewHolder {
    public BarChart chart;
    public TextView title;
    public TextView timePeriodSummary;
    public TextView launchesSummary;
    public TextView lastUsedSummary;
    public TextView total;
    public View cardLayout;
    public View unusedLayout;

    public UsageGraphHolder(View itemView) {
        super(itemView);
    }
}
