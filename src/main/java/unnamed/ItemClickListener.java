/*
 * Handles taps on rows of two lists. When built with a freeze adapter and holder, kind 0 opens an
 * options sheet for the tapped package and other kinds toggle its selection. When built with the
 * app-list adapter and row, every click goes to onAppRowClick. Each path first maps the holder to
 * its current adapter position and reads the item there, giving up when the position is out of
 * range.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.applist.View.AppListFragment;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects the action; what each value means depends on which constructor set the fields.
     */
    public final byte type;
    /**
     * Only one pair is non-null: either adapter and viewHolder, or appListAdapter and appRow.
     * onClick tests appListAdapter to pick the path.
     */
    public final FreezeRecyclerAdapter adapter;
    public final FreezeCardViewHolder viewHolder;
    public final MainListAdapter appListAdapter;
    public final AppRowHolder appRow;

    public ItemClickListener(FreezeRecyclerAdapter freezeRecyclerAdapter, FreezeCardViewHolder freezeCardViewHolder, byte b) {
        this.type = b;
        this.adapter = freezeRecyclerAdapter;
        this.viewHolder = freezeCardViewHolder;
        this.appListAdapter = null;
        this.appRow = null;
    }

    /**
     * A row of the app list: kind 0 the row (opens the app's details, or toggles it while a
     * selection is active), kind 1 the icon (toggles the row's selection).
     */
    public ItemClickListener(MainListAdapter adapter, AppRowHolder row, byte b) {
        this.type = b;
        this.adapter = null;
        this.viewHolder = null;
        this.appListAdapter = adapter;
        this.appRow = row;
    }

    public final void onAppRowClick() {
        AsyncListDiffer list = (AsyncListDiffer) appListAdapter.itemHolder;
        AppListFragment fragment = (AppListFragment) appListAdapter.source;
        int position = appRow.getAdapterPosition();
        // getAdapterPosition gives -1 while the holder has no current position, and the list may
        // have shrunk since binding. Either case drops the click.
        if (position < 0 || position >= list.readOnlyList.size()) {
            return;
        }
        AppStatusItem item = (AppStatusItem) list.readOnlyList.get(position);
        if (type == 0) {
            fragment.onAppClicked(position, appRow.icon, item.source.applicationInfo, item.name);
            return;
        }
        // Selection is keyed by both position and name. The row is then rebound with the selected
        // state read back from the manager rather than assumed.
        fragment.selectionManager.toggle(position, item.name);
        appListAdapter.updateItem(position, fragment.selectionManager.isSelected(position, item.name));
    }

    @Override 
    public void onClick(View view) {
        if (appListAdapter != null) {
            onAppRowClick();
            return;
        }
        switch (this.type) {
            case 0:
                CopyOnWriteArrayList items = (CopyOnWriteArrayList) this.adapter.items;
                // Without a listener fragment there is nowhere to show the sheet, so the tap is
                // ignored.
                if (((FreezeTabFragment) this.adapter.listener) != null) {
                    int position = this.viewHolder.getAdapterPosition();
                    if (position != -1 && position < items.size()) {
                        FreezeTabFragment freezeTabFragment = (FreezeTabFragment) this.adapter.listener;
                        String packageName = ((FreezeItem) items.get(position)).packageName;
                        String label = ((FreezeItem) items.get(position)).label;
                        // The sheet is stored on the fragment as well as shown under the
                        // app_options tag, so the fragment can reach it later.
                        freezeTabFragment.sheet = AppOptionsBottomSheet.newInstance((AppActionCallback) freezeTabFragment, packageName, label, false);
                        freezeTabFragment.sheet.show(freezeTabFragment.getParentFragmentManager(), "app_options");
                        break;
                    }
                }
                break;
            default:
                CopyOnWriteArrayList itemList = (CopyOnWriteArrayList) this.adapter.items;
                try {
                    int itemPosition = this.viewHolder.getAdapterPosition();
                    // The toggle needs the list size and the item's timestamp as well as its
                    // package. Any exception in this branch drops the click without further
                    // effect.
                    if (itemPosition != -1 && itemPosition < itemList.size()) {
                        String itemPackageName = ((FreezeItem) itemList.get(itemPosition)).packageName;
                        long timestamp = ((FreezeItem) itemList.get(itemPosition)).timestamp;
                        ((QueryManager) this.adapter.selectionHandler).toggleSelection(itemPosition, itemList.size(),
                                timestamp,
                                itemPackageName);
                        // The payload, 1 or 0, passes the item's new selected state to the
                        // adapter, so it can rebind with that payload instead of a full rebind.
                        this.adapter.notifyItemChanged(itemPosition, ((QueryManager) this.adapter.selectionHandler).isSelected(itemPosition, ((FreezeItem) itemList.get(itemPosition)).packageName) ? 1 : 0);
                        break;
                    }
                } catch (Exception e) {
                    break;
                }
                break;
        }
    }
}
