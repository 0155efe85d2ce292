/*
 * Replaces the whole contents of the RecyclerView's PackageInfoAdapter with each new list, so
 * every change redraws all rows.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows a loaded list in a sheet's RecyclerView. Mode 6: the app's usage rows of AppOptionsSheet
 * replace the rows of its PackageInfoAdapter.
 */
public final class ViewChangeObserver implements Observer<Object> {
    public final Object owner;
    public final RecyclerView recyclerView;
    public final byte mode;

    public ViewChangeObserver(Object owner, RecyclerView recyclerView, byte mode) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.mode = mode;
    }

    @Override
    public void onChanged(Object value) {
        PackageInfoAdapter adapter = (PackageInfoAdapter) recyclerView.getAdapter();
        // If no adapter is set yet, the value is dropped, and the next change fills the list.
        if (adapter == null) {
            return;
        }
        adapter.items.clear();
        // A null value empties the list instead of failing.
        if (value != null) {
            adapter.items.addAll((List) value);
        }
        // A full refresh is needed because the old and new lists are never compared.
        adapter.notifyDataSetChanged();
    }
}
