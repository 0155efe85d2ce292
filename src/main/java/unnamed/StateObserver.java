/*
 * Registered with AsyncListDiffer, which calls it after each list swap. Going from [] to [a]
 * rebinds every row, while [a] to [a, b] is left to the differ's own item updates.
 */
package unnamed;

import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

/**
 * Listener of AppListAdapter2's mode 1 list (the developers list): when the list turns empty or
 * stops being empty, every row is bound again, since rows show differently in a list of one.
 */
public final class StateObserver implements AsyncListDiffer.ListListener<Object> {
    public final AppListAdapter2 adapter;

    public StateObserver(AppListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCurrentListChanged(List<Object> previousList, List<Object> currentList) {
        if (previousList.isEmpty() != currentList.isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }
}
