/*
 * Shows the SettingItem list as check boxes and writes every change straight back into those
 * items: checking sets enabled, and dragging swaps list entries. The list is stored as passed, so
 * whoever holds it reads both the visibility and the new order from it. touchCallback only takes
 * effect once it is attached through an ItemTouchHelper.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The rows of the explore settings dialog: one check box per card (checked = shown), in the order
 * the cards appear; rows are dragged to reorder them (touchCallback).
 */
public final class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.Holder> {
    public final Context context;
    public final ArrayList<SettingItem> items;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public Object listener;

    /**
     * The raw ArrayList is stored unchecked; its elements must be SettingItem or binding fails at
     * the cast.
     */
    public SettingsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /** Moves rows up and down by dragging; no swipe. */
    public final ItemTouchHelper.Callback touchCallback() {
        // Drag directions are up and down only; 0 swipe directions means rows cannot be swiped
        // away.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int a = from.getBindingAdapterPosition();
                int b = to.getBindingAdapterPosition();
                // A holder not yet bound, or one being removed, reports -1 (NO_POSITION); refusing
                // the move keeps items and the shown rows in step.
                if (a < 0 || b < 0) {
                    return false;
                }
                // The list is changed before the notify so rebinding reads the new order; dragging
                // row 2 onto row 3 swaps items 2 and 3.
                Collections.swap(items, a, b);
                notifyItemMoved(a, b);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }
        };
    }

    public final void refresh() {
        // Rebinds every row from items, which is needed after items is changed by anything other
        // than the drag callback.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One plain CheckBox is the whole row, stretched to the full width.
        CheckBox box = new CheckBox(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SettingItem item = items.get(position);
        // The old listener is cleared first; otherwise setChecked on a recycled box would fire it
        // and write this row's state into the item it showed before.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(titleOf(item.key));
        holder.box.setChecked(item.enabled);
        // The lambda captures this item, so each toggle updates it at once with no separate save
        // step.
        holder.box.setOnCheckedChangeListener((button, checked) -> item.enabled = checked);
    }

    /** The card's title; a card without a title string shows its key. */
    public final String titleOf(String key) {
        int res;
        switch (key) {
            case "appsummaryadapter": res = R.string.app_count; break;
            case "searchAdapter": res = R.string.search; break;
            case "insightsAdapter": res = R.string.insights; break;
            case "newandupdatedadpater": res = R.string.new_updated; break;
            case "usageAdapter": res = R.string.screentime; break;
            case "storageAdapter": res = R.string.internal_storage; break;
            case "unusedAppsAdapter": res = R.string.unused_apps; break;
            case "largeAppsAdapter": res = R.string.large_apps; break;
            case "permissionsAdapter": res = R.string.permissions; break;
            case "memoryAdapter": res = R.string.memory_usage; break;
            case "networkAdapter": res = R.string.network_usage; break;
            case "recentlyUninstalledAdapter": res = R.string.recently_uninstalled; break;
            case "apkInstallAdapter": res = R.string.install_apks; break;
            case "apksAdapter": res = R.string.install_packages; break;
            case "tagsummaryadapter": res = R.string.tags; break;
            case "updateAvailableAdapter": res = R.string.updates_available; break;
            // The prompt cards and any unknown key fall here and show the raw key.
            default: return key;
        }
        return context.getString(res);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final CheckBox box;

        public Holder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
