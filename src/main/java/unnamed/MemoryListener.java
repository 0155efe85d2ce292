/*
 * Serves as both listeners for MemoryFragment and only forwards: menu clicks go to the fragment's
 * option handling, refreshes to its memory view model.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.memory.MemoryFragment;

/**
 * The memory screen's toolbar menu (handled by the fragment's options) and its pull to refresh
 * (reloads the memory list).
 */
public final class MemoryListener implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final MemoryFragment fragment;

    public MemoryListener(MemoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The fragment's boolean is returned unchanged, so items it does not handle are reported
        // as unhandled.
        return fragment.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        AppLabelViewModel viewModel = fragment.memoryViewModel;
        // Each refresh submits a new AppLabelLoader of kind 0 to the view model's executor instead
        // of loading inside this callback.
        viewModel.executor.submit(new AppLabelLoader(viewModel, (byte) 0));
    }
}
