/*
 * Holds the views of a bar chart row: the chart, nine statistic labels and four row layouts. The
 * constructor only passes the view to RecyclerView.ViewHolder, so every field stays null until
 * assigned.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;

public final class BarChartViewHolder extends RecyclerView.ViewHolder {

    public BarChart barChart;
    public TextView countLabel;
    public TextView medianLabel;
    public TextView sumLabel;
    public TextView averageLabel;
    public TextView rangeLabel;
    public TextView maxLabel;
    public TextView minLabel;
    public TextView totalLabel;
    public TextView valueLabel;
    public LinearLayout rowOne;
    public LinearLayout rowTwo;
    public LinearLayout rowThree;
    public LinearLayout rowFour;

    public BarChartViewHolder(View view) {
        super(view);
    }
}
