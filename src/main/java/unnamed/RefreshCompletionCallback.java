/*
 * Finishes a freeze-tab refresh. It stops the swipe spinner and, when a list arrives, replaces the
 * adapter's items and sends DiffUtil change notifications. It then hides the progress view and
 * shows the empty view only when the caller asked for it.
 */
package unnamed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RefreshCompletionCallback implements ResultCallback
{
    public final FreezeTabFragment fragment;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final View progressView;
    public final View emptyView;
    public final boolean showEmptyState;
    
    public RefreshCompletionCallback(final FreezeTabFragment fragment, final SwipeRefreshLayout swipeRefreshLayout, final View progressView, final View emptyView, final boolean showEmptyState) {
        this.fragment = fragment;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressView = progressView;
        this.emptyView = emptyView;
        this.showEmptyState = showEmptyState;
    }
    
    @Override
    public final void onResult(final Object o) {
        // The result is cast to a List. A null result keeps the current items and only updates the
        // spinner, progress and empty views.
        final List list = (List)o;
        this.swipeRefreshLayout.setRefreshing(false);
        final FreezeRecyclerAdapter adapter = this.fragment.adapter;
        final CopyOnWriteArrayList items = (CopyOnWriteArrayList)adapter.items;
        if (list != null) {
            // The old items are copied before clearing so the diff compares the previous contents
            // with the new list; without the copy, both sides would be the same replaced list.
            final ArrayList oldItems = new ArrayList<>(items);
            final androidx.recyclerview.widget.DiffUtil.DiffResult diff = androidx.recyclerview.widget.DiffUtil.calculateDiff(new ListDiffCallback(oldItems, list, (byte)2));
            items.clear();
            items.addAll(list);
            // Updates are dispatched only after the backing list holds the new contents, so the
            // adapter's notifications match what it will bind.
            diff.dispatchUpdatesTo(adapter);
        }
        this.progressView.setVisibility(View.GONE);
        final View emptyView = this.emptyView;
        // The empty view shows only when showEmptyState is set and the list is empty.
        int visibility = View.VISIBLE;
        if (!this.showEmptyState || !items.isEmpty()) {
            visibility = View.GONE;
        }
        emptyView.setVisibility(visibility);
    }
}
