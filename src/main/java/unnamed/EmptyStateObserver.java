package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Shows a list's rows in its adapter, or the "no data" view while the list is empty (kind 0:
 * UsageTagOptionsSheet's per-app usage rows).
 */
public final class EmptyStateObserver implements Observer {
    public final View emptyView;
    public final MainListAdapter adapter;
    public final byte kind;

    public EmptyStateObserver(View emptyView, MainListAdapter adapter, byte kind) {
        this.emptyView = emptyView;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        List rows = (List) value;
        if (rows == null || rows.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            adapter.setItems(new java.util.ArrayList());
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setItems(rows);
        }
    }
}
