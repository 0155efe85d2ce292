/*
 * Click handler that empties the search box and asks the list view model to reset, the same way
 * for every kind value.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.applist.View.AppListFragment;

/**
 * The "remove filters" button of the app list's empty placeholder (kind 3): clears the search
 * text and resets sort and filters, so the full list comes back.
 */
public final class RemoveFiltersClickListener implements View.OnClickListener {
    public final byte kind;
    public final AppListFragment fragment;

    public RemoveFiltersClickListener(AppListFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Both fragment fields are read at click time, so the fragment's view and view model must
        // exist by then.
        fragment.searchEditText.setText("");
        fragment.appListViewModel.resetFilters();
    }
}
