/*
 * Looks up the pie chart and the button once, when the holder is built, from the ids chart and
 * button in the card's layout, and keeps them for the code that binds the card.
 */
package unnamed;

import android.view.View;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The permissions card (explore_parent_permissions): the pie chart of permission use.
 */
public final class PermissionsChartHolder extends ExploreCardHolder {
    public final PieChart chart;
    public final MaterialButton detailsButton;

    public PermissionsChartHolder(View view) {
        super(view);
        this.chart = (PieChart) view.findViewById(R.id.chart);
        this.detailsButton = (MaterialButton) view.findViewById(R.id.button);
    }
}
