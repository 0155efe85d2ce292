/*
 * Turns a long click into a selection toggle through the static toggle, which
 * PermissionActionListener and PermissionRowLongClickListener also call, so every entry point
 * changes the selection the same way. toggle reads the row's current item, flips its key in
 * TagSelectionState, and asks the adapter to update that row with 1 when it is now selected and 0
 * otherwise.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Long click on a row of the permissions app list or the ignored apps list (AppListAdapter2 mode
 * 0): selects or unselects the row's app in the shared TagSelectionState (adapter.filterSet),
 * which starts the contextual bar. kind only tells which row layout it was attached to.
 */
public final class PermissionLongClickListener implements View.OnLongClickListener {
    public final AppListAdapter2 adapter;
    public final RecyclerView.ViewHolder holder;
    public final byte kind;

    public PermissionLongClickListener(AppListAdapter2 adapter, RecyclerView.ViewHolder holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    /** The selection key of a mode 0 row: its package name. */
    static String keyOf(Object item) {
        if (item instanceof PermissionAppItem) {
            return ((PermissionAppItem) item).packageName;
        }
        if (item instanceof TrackedItem) {
            // Tracked rows are keyed by their label rather than by a packageName field.
            return ((TrackedItem) item).label;
        }
        return null;
    }

    static boolean toggle(AppListAdapter2 adapter, RecyclerView.ViewHolder holder) {
        try {
            List list = ((androidx.recyclerview.widget.AsyncListDiffer) adapter.items).getCurrentList();
            int position = holder.getBindingAdapterPosition();
            if (position < 0 || position >= list.size()) {
                return false;
            }
            String key = keyOf(list.get(position));
            if (key == null) {
                return false;
            }
            TagSelectionState selection = (TagSelectionState) adapter.filterSet;
            selection.toggleTag(position, list.size(), key);
            // The state is read back after toggling instead of being inverted locally, so the row
            // shows whatever state TagSelectionState ended in.
            adapter.updateRow(position, selection.isSelected(position, key) ? 1 : 0);
            return true;
        } catch (Exception e) {
            // Any failure, such as an adapter whose items or filterSet are of another type,
            // reports the long click as not consumed.
            return false;
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false when nothing was toggled lets the view fall back to its default
        // long-click handling.
        return toggle(adapter, holder);
    }
}
