/*
 * Delegates to PermissionLongClickListener.toggle with the stored holder, so this row's long click
 * and the other long-click listener share one selection path.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long click on a risk or trusted row of the permissions app list (AppListAdapter2 mode 0):
 * selects or unselects the row's app, as a tap on its checkbox does.
 */
public final class PermissionRowLongClickListener implements View.OnLongClickListener {
    public final AppListAdapter2 adapter;
    public final RecyclerView.ViewHolder holder;

    public PermissionRowLongClickListener(AppListAdapter2 adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /** The risk row passes its holder twice (as the base and as the check holder). */
    public PermissionRowLongClickListener(AppListAdapter2 adapter, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder checkHolder) {
        // The first holder argument is dropped and checkHolder is kept, so toggle reads the
        // position from checkHolder.
        this(adapter, checkHolder);
    }

    @Override
    public final boolean onLongClick(View view) {
        return PermissionLongClickListener.toggle(adapter, holder);
    }
}
