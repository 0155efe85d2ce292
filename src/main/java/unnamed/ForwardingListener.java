/*
 * One instance serves AppsFragment as both the toolbar's menu listener and the swipe layout's
 * refresh listener. Menu items go to the fragment, and refreshes go to its view model.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.permissionsSummary.apps.AppsFragment;

/**
 * Forwards the permissions app list's toolbar menu clicks to its options handling, and a
 * swipe-to-refresh to a new permissions scan.
 */
public final class ForwardingListener implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final AppsFragment fragment;

    public ForwardingListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }

    @Override
    public final void onRefresh() {
        // With no view model yet, a refresh does nothing, and nothing here stops the refresh
        // spinner.
        if (fragment.appsViewModel != null) {
            fragment.appsViewModel.refresh();
        }
    }
}
