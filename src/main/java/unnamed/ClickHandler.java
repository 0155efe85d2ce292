/*
 * Handles a click on a row of the unused-apps list, and type chooses the action. Type 0 opens an
 * options bottom sheet for the clicked app on the adapter's fragment. Any other type records the
 * click in the adapter's filterSet query manager, then redraws that row with a 1 or 0 flag taken
 * from isQueried.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.unusedApps.UnusedAppsFragment;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ClickHandler implements View.OnClickListener {
    public final byte type;
    public final AppListAdapter2 holder;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder selector;

    public ClickHandler(AppListAdapter2 holder, androidx.recyclerview.widget.RecyclerView.ViewHolder selector, byte type) {
        this.type = type;
        this.holder = holder;
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0 -> {
                CopyOnWriteArrayList<UnusedAppItem> currentItems = ((CopyOnWriteArrayList) holder.items);
                UnusedAppsFragment optionSheet = (UnusedAppsFragment) (holder.fragment != null ? holder.fragment : null);

                if (optionSheet != null) {
                    int position = selector.getBindingAdapterPosition();
                    // The value -1 is RecyclerView.NO_POSITION, which comes back while the holder
                    // is unbound or its removal is pending. The size check keeps get() in range if
                    // the list shrank after the row was bound.
                    if (position != -1 && position < currentItems.size()) {
                        String packageName = currentItems.get(position).packageName;
                        String label = currentItems.get(position).label;
                        // The sheet is stored on the fragment before show, so the fragment keeps a
                        // handle to it. It is shown under the tag app_options.
                        optionSheet.optionsSheet = AppOptionsBottomSheet.newInstance(optionSheet, packageName, label, false);
                        optionSheet.optionsSheet.show(optionSheet.getParentFragmentManager(), "app_options");
                    }
                }
            }
            default -> {
                CopyOnWriteArrayList<UnusedAppItem> currentItems = (CopyOnWriteArrayList<UnusedAppItem>) holder.items;
                try {
                    int position = selector.getBindingAdapterPosition();
                    if (position != -1 && position < currentItems.size()) {
                        QueryManager qManager = (QueryManager) holder.filterSet;
                        String packageName = currentItems.get(position).packageName;
                        long timestamp = currentItems.get(position).lastUsed;
                        qManager.recordQuery(position, currentItems.size(), timestamp, packageName);
                        // The row is redrawn after recordQuery, so the flag reflects the updated
                        // state. Any exception in this branch is discarded.
                        holder.updateRow(position, ((QueryManager) holder.filterSet).isQueried(position, currentItems.get(position).packageName) ? 1 : 0);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
