/*
 * Applies one page of search results to SearchFragment once it runs. Results from any search
 * except the current one are dropped. With the SDK filter on, apps targeting an older SDK are
 * removed. The fragment's page state is then updated, and the adapter gets a new list. If a page
 * filters to nothing while more remain, the next page is requested at once.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import flar2.appdashboard.R;
import flar2.appdashboard.search.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsUpdater implements Runnable {
    public final SearchResultHandler handler;
    public final long searchId;
    public final int page;
    public final BufferPool result;

    public SearchResultsUpdater(SearchResultHandler handler, long searchId, int page, BufferPool result) {
        this.handler = handler;
        this.searchId = searchId;
        this.page = page;
        this.result = result;
    }

    @Override
    public final void run() {
        SearchFragment fragment = (SearchFragment) handler.owner;
        // ignore results of an outdated search
        if (searchId != fragment.searchId) return;
        fragment.loading = false;
        fragment.loadMoreProgress.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
        ArrayList newItems = result.items;
        fragment.pageState.totalCount = result.total;
        int newCount = newItems.size();

        // The threshold is the device SDK capped at 34. On SDK 35, an item targeting 30 is
        // dropped, one targeting 34 is kept, and one with targetSdk 0 (unknown) is kept.
        Integer sdkFilter = fragment.sdkFilterMode != 0
                ? Math.min(Build.VERSION.SDK_INT, 34)
                : null;
        List filteredItems = newItems;

        if (sdkFilter != null) {
            filteredItems = new ArrayList();
            for (int k = 0, sz = newItems.size(); k < sz; k++) {
                ItemHolder item = (ItemHolder) newItems.get(k);
                if (item.targetSdk > 0 && item.targetSdk < sdkFilter.intValue()) continue;
                ((ArrayList) filteredItems).add(item);
            }
        }

        if (page == 1) {
            fragment.pageState.results.clear();
            fragment.pageState.loadedCount = 0;
        }
        // Counts the unfiltered items, so paging tracks the server's total. With total 50, 40
        // loaded and 10 new, loadedCount reaches 50 and hasMore becomes false.
        fragment.pageState.loadedCount += newCount;

        if (!filteredItems.isEmpty()) {
            fragment.pageState.results.addAll(filteredItems);
        }
        if (newCount > 0) {
            fragment.pageState.page = page;
        }

        SearchPageState pooled = fragment.pageState;
        // An empty page also ends paging, even when the total has not been reached.
        fragment.pageState.hasMore = pooled.loadedCount < pooled.totalCount && newCount > 0;

        // A fresh copy is submitted so the adapter never holds the list that later pages append
        // to.
        fragment.resultsAdapter.submitList(new ArrayList(fragment.pageState.results));
        fragment.resultsContainer.setVisibility(View.VISIBLE);

        // The page added nothing visible but more pages exist, so the next one is fetched instead
        // of showing "no results".
        if (fragment.pageState.results.isEmpty() && fragment.pageState.hasMore) {
            fragment.loadMoreProgress.setVisibility(View.VISIBLE);
            fragment.loadNextPage();
        } else if (fragment.pageState.results.isEmpty()) {
            fragment.resultsRecyclerView.setVisibility(View.GONE);
            fragment.loadMoreProgress.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.resultsRecyclerView.setVisibility(View.GONE);
            fragment.emptyText.setText(R.string.no_results_found);
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.resultsRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
