/*
 * Forwards list-screen UI events to the owning fragment. A swipe-to-refresh clears the fragment's
 * dialogShown flag and submits an AppListTask with action 0 to the view model's executor. Toolbar
 * and action-item clicks go to the fragment's own selection handlers, and their result is returned
 * unchanged.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.applist.View.AppListFragment;

public final class AppListMenuListener implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener
{
    public final AppListFragment fragment;
    
    public AppListMenuListener(final AppListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh() {
        final AppListFragment fragment = this.fragment;
        fragment.dialogShown = false;
        final AppListViewModel viewModel = fragment.appListViewModel;
        // The reload runs as a task on the view model's executor, not inside this callback.
        viewModel.executor.submit(new AppListTask(viewModel, (byte)0));
    }
    
    public void onMenuItemSelected(final MenuItem item) {
        this.fragment.onActionItemSelected(item.getItemId());
    }
    
    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        return this.fragment.onOptionsItemSelected(menuItem);
    }
}
