/*
 * Observes one card's result on the explore screen. Every delivery stops the swipe spinner, picks
 * that card's adapter by kind and replaces the adapter's rows with a list of zero or one item.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.explore.ExploreFragment;

import java.util.ArrayList;

/**
 * Shows one explore card's LoadResult in its adapter and ends the pull-to-refresh indicator.
 * kind picks the card: 0 Shizuku, 1 app count, 2 large apps, 3 APK install, 4 root.
 */
public final class RefreshStateObserver implements Observer<Object> {
    public final ExploreFragment fragment;
    public final SwipeRefreshLayout swipe;
    public final byte kind;

    public RefreshStateObserver(ExploreFragment fragment, SwipeRefreshLayout swipe, byte kind) {
        this.fragment = fragment;
        this.swipe = swipe;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // The spinner stops first whatever the result, so a null result still ends the refresh.
        swipe.setRefreshing(false);
        AppListAdapter2 adapter;
        switch (kind) {
            case 0:
                adapter = fragment.shizukuCheckAdapter;
                break;
            case 1:
                adapter = fragment.appSummaryAdapter;
                break;
            case 2:
                adapter = fragment.largeAppsAdapter;
                break;
            case 3:
                adapter = fragment.apkInstallAdapter;
                break;
            // Kind 4 and any unknown kind use the root check adapter.
            default:
                adapter = fragment.rootCheckAdapter;
                break;
        }
        // A null result clears the card.
        ArrayList items = new ArrayList();
        if (value != null) {
            items.add(value);
        }
        // The adapter field is read when the result arrives, so it must be set before the first
        // delivery; a new list is passed each time.
        adapter.setItems(items);
    }
}
