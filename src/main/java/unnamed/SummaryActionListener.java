/*
 * Routes the permissions summary's toolbar clicks and pull-to-refresh gestures to its fragment:
 * menu items go through the fragment's own option handling, and a refresh asks the fragment's view
 * model to scan again.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;

/**
 * Toolbar menu clicks of the permissions summary go to the fragment's option handling; a
 * swipe-to-refresh scans the apps again.
 */
public final class SummaryActionListener implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final PermissionsSummaryFragment fragment;

    public SummaryActionListener(PermissionsSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }

    @Override
    public final void onRefresh() {
        // The view model may not be set yet; the gesture then does nothing here.
        if (fragment.viewModel != null) {
            fragment.viewModel.refresh();
        }
    }
}
