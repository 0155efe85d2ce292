/*
 * Resolves a tapped app row to its package name at click time and routes it to AppsFragment. The
 * position is read from the holder when clicked rather than when bound, so rows moved by list
 * diffing still map to their current item. Any exception is printed and swallowed, so a failed
 * cast or a stale row never crashes the tap.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.permissionsSummary.apps.AppsFragment;

import java.util.List;

/**
 * Taps on an app row of a permission category (AppListAdapter2, AppsFragment as adapter.fragment):
 * the trailing icon (kinds 0 and 1) opens the app's options sheet; a tap on the row (kind 2) adds
 * or removes it from the selection while one is active, and otherwise opens the app's details.
 */
public final class PermissionActionListener implements View.OnClickListener {
    public final AppListAdapter2 adapter;
    public final PermissionEntryHolder holder;
    public final byte kind;

    public PermissionActionListener(AppListAdapter2 adapter, PermissionEntryHolder holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            List list = ((androidx.recyclerview.widget.AsyncListDiffer) adapter.items).getCurrentList();
            int position = holder.getBindingAdapterPosition();
            // A holder that is being removed reports -1, and the list may have shrunk since
            // binding; both cases are skipped.
            if (position < 0 || position >= list.size()) {
                return;
            }
            // Items that are neither app rows nor tracked rows give a null key and are ignored.
            String packageName = PermissionLongClickListener.keyOf(list.get(position));
            AppsFragment fragment = (AppsFragment) adapter.fragment;
            if (packageName == null || fragment == null) {
                return;
            }
            if (kind != 2) {
                fragment.onAppSelected(packageName);
            } else if (!((TagSelectionState) adapter.filterSet).tagIndex.isEmpty()) {
                PermissionLongClickListener.toggle(adapter, (RecyclerView.ViewHolder) holder);
            } else {
                fragment.openAppDetails(holder.leadingIcon, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
