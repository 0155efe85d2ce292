/*
 * Bundle of one chart's data and display choices; every field is final except count, which is set
 * after construction.
 */
package unnamed;

import com.github.mikephil.charting.data.BarData;

import java.util.List;

/**
 * One usage chart of the usage screen: the daily usage rows of the week (the eighth is the daily
 * average), their bars and day labels, the selected period (5 yesterday, 6 today, 7 average, else
 * a day) and the chart colour. label is the daily average in minutes, where the chart draws its
 * dashed limit line; count is the launches shown for the average.
 */
public final class UsageChartData {
    public final long lastUsed;
    public final float label;
    public final List entries;
    public final BarData barData;
    public final List labels;
    public final int period;
    public final int color;
    public final boolean highlighted;
    public int count;

    public UsageChartData(long totalUsage, long averageUsage, List entries, BarData barData, List labels, int period, int color, boolean highlighted) {
        // lastUsed stores the totalUsage argument as passed in.
        this.lastUsed = totalUsage;
        // Milliseconds become minutes as a float: an average of 5,400,000 ms gives 90.0.
        this.label = averageUsage / 60000f;
        this.entries = entries;
        this.barData = barData;
        this.labels = labels;
        this.period = period;
        this.color = color;
        this.highlighted = highlighted;
    }
}
