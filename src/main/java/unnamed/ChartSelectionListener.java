/*
 * Turns a tap on a pie slice into navigation. It reads the adapter's fragment, checks that it is
 * an attached ExploreFragment, and navigates with the slice's String data as the category title.
 * result, highlight and kind are stored but not read by this listener.
 */
package unnamed;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

/**
 * The explore screen's permissions pie chart (AppListAdapter2 mode 2, kind 5): a tapped slice
 * whose data is a permission category name opens that category's apps (AppsFragment, argument
 * "title"); a slice without one does nothing.
 */
public final class ChartSelectionListener implements OnChartValueSelectedListener {
    public final AppListAdapter2 adapter;
    public final LoadResult result;
    public final boolean highlight;
    public final byte kind;

    public ChartSelectionListener(AppListAdapter2 adapter, LoadResult result, boolean highlight, byte kind) {
        this.adapter = adapter;
        this.result = result;
        this.highlight = highlight;
        this.kind = kind;
    }

    @Override
    public void onValueSelected(Entry entry, Highlight h) {
        // Taps are ignored when any other fragment hosts the chart.
        if (!(adapter.fragment instanceof ExploreFragment)) {
            return;
        }
        ExploreFragment fragment = (ExploreFragment) adapter.fragment;
        try {
            if (!fragment.isAdded()) {
                return;
            }
            // AppsFragment needs its category, so a slice without one opens nothing.
            if (entry == null || !(entry.getData() instanceof String)) {
                return;
            }
            Bundle args = new Bundle();
            args.putString("title", (String) entry.getData());
            // navigate throws IllegalArgumentException when this action is not valid from the
            // current destination, and findNavController throws IllegalStateException when no
            // NavController is found; both are caught below.
            NavHostFragment.findNavController(fragment).navigate(R.id.action_explore_to_appsFragment, args);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            // Not on the explore destination any more.
        }
    }

    /**
     * Clearing the selection needs no action.
     */
    @Override
    public void onNothingSelected() {
    }
}
