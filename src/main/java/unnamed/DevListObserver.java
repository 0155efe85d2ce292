/*
 * Updates the developer list screen from one LiveData, picked by kind. Selection changes show or
 * hide the action bar, flushed rows are unselected in the adapter, and sort or filter changes
 * re-sort or rebuild through the shared SortState. Query changes refresh row highlighting and the
 * updating flag drives the refresh spinner.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import flar2.appdashboard.devs.DevListFragment;

import java.util.List;
import java.util.Map;

/**
 * Observers of the developer list screen, chosen by kind: 0 the selection (id to row map), 1 the
 * rows whose selection was flushed, 2 the sort order, 3 the filter, 4 the search query, 5 the
 * updating flag.
 */
public final class DevListObserver implements Observer {
    public final DevListFragment fragment;
    public final byte kind;

    public DevListObserver(DevListFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        DevListFragment f = this.fragment;
        switch (kind) {
            case 0: {
                // The action bar shows while anything is selected, with the count.
                Map selected = (Map) value;
                // A null map hides the bar just as an empty one does.
                if (selected != null && !selected.isEmpty()) {
                    f.actionModeView.setVisibility(View.VISIBLE);
                    f.actionModeCount.setText(String.valueOf(selected.size()));
                } else {
                    f.actionModeView.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                // Flushed rows are unselected; positions past the list are skipped.
                List positions = (List) value;
                if (positions == null || positions.isEmpty()) {
                    return;
                }
                // Positions are checked against the adapter's current size. With 5 rows, positions
                // [2, 7] unselect row 2 only, since row 7 no longer exists.
                int count = f.adapter.getItemCount();
                for (Object p : positions) {
                    Integer position = (Integer) p;
                    if (position >= 0 && position < count) {
                        f.adapter.setSelected(position, Boolean.FALSE);
                    }
                }
                return;
            }
            case 2: {
                // A new order re-sorts the loaded rows.
                if (value != null) {
                    SortState vm = f.devViewModel;
                    vm.executor.execute(new SortAndNotifyTask(vm, (byte) 0));
                }
                return;
            }
            case 3: {
                // Any non-null filter value rebuilds the list from scratch instead of only
                // re-sorting.
                if (value != null) {
                    f.devViewModel.rebuild();
                }
                return;
            }
            case 4: {
                // The query is highlighted in the rows; "%" is the SQL wildcard, not typed text.
                String query = (String) value;
                if (query != null) {
                    // For example, "%goo%" becomes "goo". The payload is passed to
                    // onBindViewHolder, so the adapter can rebind the highlight without a full
                    // bind.
                    f.adapter.query = query.replace("%", "");
                    f.adapter.notifyItemRangeChanged(0, f.adapter.getItemCount(), "SEARCH_HIGHLIGHT");
                }
                return;
            }
            default: {
                Boolean updating = (Boolean) value;
                // A null flag counts as not updating and stops the spinner.
                f.swipeRefreshLayout.setRefreshing(updating != null && updating);
            }
        }
    }
}
