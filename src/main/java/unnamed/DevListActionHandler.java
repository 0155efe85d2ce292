/*
 * Handles swipe-to-refresh and the overflow menu of the developer list fragment. A refresh marks
 * the list as not loaded and runs one load task and then two sort-and-notify tasks, one after
 * another, on the view model's executor. Menu actions either change the selection map shared
 * through the fragment's EventBatcher or open a help sheet or filter sheet.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.devs.DevListFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class DevListActionHandler implements SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener {
    public final DevListFragment fragment;

    public DevListActionHandler(DevListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        DevListFragment f = this.fragment;
        f.isLoaded = false;
        SortState vm = f.devViewModel;
        androidx.lifecycle.MutableLiveData chan = vm.sink;
        LoadTagsTask loader = new LoadTagsTask(vm, chan);
        ClosableThreadPool app = vm.executor;
        // Each thenRunAsync starts only after the step before it has finished, so tags load first,
        // then sort kind 0 runs, then kind 1.
        CompletableFuture.supplyAsync(loader, app)
            .thenRunAsync(new SortAndNotifyTask(vm, (byte) 0), app)
            .thenRunAsync(new SortAndNotifyTask(vm, (byte) 1), app);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        handleMenuItem(item);
        // Returns true for every item, so ids that match no branch are also reported as handled.
        return true;
    }

    public void handleMenuItem(MenuItem item) {
        int id = item.getItemId();
        DevListFragment f = this.fragment;
        if (id == R.id.action_select_all) {
            EventBatcher eb = f.selection;
            List items = Collections.unmodifiableList(f.adapter.items);
            HashMap m = eb.pending;
            // Keys are developer ids as strings, mapped to list positions; ids already present
            // keep their earlier position.
            for (int i = 0; i < items.size(); ++i) {
                if (!m.containsKey(String.valueOf(((AppInfoEntity) items.get(i)).developer.devId))) {
                    m.put(String.valueOf(((AppInfoEntity) items.get(i)).developer.devId), i);
                }
            }
            eb.setSelection(m);
            SearchState adapter = f.adapter;
            // The adapter is told to redraw only when it has items; setSelection still runs on an
            // empty list.
            if (!adapter.items.isEmpty()) {
                adapter.notifyChanged();
            }
        } else if (id == R.id.action_help) {
            HelpBottomSheet h = new HelpBottomSheet();
            Bundle args = new Bundle();
            args.putString("type", "devlist");
            h.setArguments(args);
            // The sheet reads the "type" argument and is shown on the activity held by
            // AppContext.activityRef.
            h.show(((MainActivity) AppContext.activityRef.get()).getSupportFragmentManager(), "TAG");
        } else if (id == R.id.action_filter) {
            DevFilterSheet f2 = new DevFilterSheet();
            f2.showSheet(f.getParentFragmentManager(), f2.sheetTag);
        } else if (id == R.id.action_invert_selection) {
            EventBatcher eb2 = f.selection;
            List items2 = Collections.unmodifiableList(f.adapter.items);
            HashMap m2 = eb2.pending;
            for (int j = 0; j < items2.size(); ++j) {
                if (!m2.containsKey(String.valueOf(((AppInfoEntity) items2.get(j)).developer.devId))) {
                    m2.put(String.valueOf(((AppInfoEntity) items2.get(j)).developer.devId), j);
                } else {
                    // The two-argument remove deletes the entry only when its stored position
                    // equals j, so an id saved at another position stays selected.
                    m2.remove(String.valueOf(((AppInfoEntity) items2.get(j)).developer.devId), Integer.valueOf(j));
                }
            }
            eb2.setSelection(m2);
            SearchState adapter2 = f.adapter;
            if (!adapter2.items.isEmpty()) {
                adapter2.notifyChanged();
            }
        }
    }
}
