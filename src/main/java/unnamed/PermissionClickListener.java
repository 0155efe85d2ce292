/*
 * Reads the clicked GroupEntry from the adapter's current list at click time and hands its label
 * and entries to the adapter's listener.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.HashMap;
import java.util.List;

/**
 * A permission row of the permission lists (MultiViewAdapter mode 2) opens the apps found for it
 * through the list's screen (its AppsNavigator).
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final MultiViewAdapter adapter;
    public final PermissionHolder holder;
    public final byte mode;

    public PermissionClickListener(MultiViewAdapter adapter, PermissionHolder holder, byte mode) {
        this.adapter = adapter;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getBindingAdapterPosition();
        List list = ((AsyncListDiffer) adapter.dataSource).getCurrentList();
        // Stale positions and adapters without a listener are skipped.
        if (position < 0 || position >= list.size() || adapter.listener == null) {
            return;
        }
        GroupEntry entry = (GroupEntry) list.get(position);
        if (entry != null) {
            // The entries are copied into a new HashMap, so the receiving screen gets its own map
            // rather than the entry's.
            adapter.listener.navigateToApps(entry.label, new HashMap(entry.getEntries()));
        }
    }
}
