/*
 * On each new value it casts its stored untyped references, hides the loading layout and replaces
 * the recycler view's adapter with a fresh PackageInfoAdapter over the delivered list.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.statistics.StatisticsFragment;

import java.util.List;

/**
 * Kind 2, the statistics screen's rows (StatisticsFragment, the only caller): hides the loading
 * layout and shows the loaded rows in the recycler view through a PackageInfoAdapter.
 */
public final class StatisticsObserver implements Observer {
    /**
     * The references are held as Object and cast on every change, so a wrong type fails only when
     * a value arrives.
     */
    public final Object fragment;
    public final Object recyclerView;
    public final Object loadingLayout;
    public final int kind;

    public StatisticsObserver(Object fragment, Object recyclerView, Object loadingLayout, int kind) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.loadingLayout = loadingLayout;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the value arrives.
        StatisticsFragment statisticsFragment = (StatisticsFragment) fragment;
        ((View) loadingLayout).setVisibility(View.GONE);
        ((RecyclerView) recyclerView).setAdapter(new PackageInfoAdapter((List) value, statisticsFragment.requireContext()));
    }
}
