/*
 * Binds the delivered rows into the sheet's recycler view with a fresh PackageInfoAdapter tinted
 * in the sheet's colour, or hides the list when there is nothing to show.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the storage card of the app storage sheet when its sizes arrive (TaskRunnable kind 25):
 * a PackageInfoAdapter over the rows, in the sheet's colour; no rows hide the list.
 */
public final class StorageSizeObserver implements Observer<Object> {
    public final AppStorageSheet sheet;
    public final RecyclerView recyclerView;
    public final int color;

    public StorageSizeObserver(AppStorageSheet sheet, RecyclerView recyclerView, int color) {
        this.sheet = sheet;
        this.recyclerView = recyclerView;
        this.color = color;
    }

    @Override
    public void onChanged(Object value) {
        List rows = (List) value;
        // Also hides the list when the sheet is no longer added, since requireActivity below would
        // throw IllegalStateException for a detached fragment.
        if (rows == null || rows.isEmpty() || !sheet.isAdded()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // The rows are copied into a new list, so the adapter never shares the delivered list.
        PackageInfoAdapter adapter = new PackageInfoAdapter(new java.util.ArrayList(rows), sheet.requireActivity());
        adapter.primaryColor = color;
        recyclerView.setAdapter(adapter);
        // Made visible again here because an earlier empty result may have hidden it.
        recyclerView.setVisibility(View.VISIBLE);
    }
}
