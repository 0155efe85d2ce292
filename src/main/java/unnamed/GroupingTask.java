/*
 * A Runnable whose action byte chooses one of two jobs for an AppListViewModel. Action 0 turns a
 * list of AppUsageInfo tag groups into a map from package name to the tags that include it, stores
 * the map on the view model and then calls filterApps. Any other action posts the given list to
 * the view model's sources LiveData.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GroupingTask implements Runnable {
    public final byte action;
    public final AppListViewModel owner;
    public final List items;

    public GroupingTask(AppListViewModel viewModel, List items, byte action) {
        this.action = action;
        this.owner = viewModel;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                AppListViewModel viewModel = this.owner;
                List items = this.items;
                boolean sorted = AppListViewModel.sorted;
                // postValue delivers the list on the main thread, so this branch can run on a
                // worker thread.
                viewModel.sources.postValue(items);
                break;
            }
            case 0: {
                AppListViewModel viewModel = this.owner;
                List items = this.items;
                boolean sorted = AppListViewModel.sorted;
                // A null list is treated as empty, which leaves labelsByPackage as an empty map.
                if (items == null) {
                    items = new ArrayList();
                }

                // For example, tag A with apps p and q plus tag B with app p gives p -> [A, B] and
                // q -> [A], in list iteration order.
                final HashMap labelsMap = new HashMap();
                // Each package name collects every tag whose apps include it, once per occurrence.
                for (AppUsageInfo info : (List<AppUsageInfo>) items) {
                    for (AppData details : (List<AppData>) info.apps) {
                        ((List) labelsMap.computeIfAbsent(details.packageName, new ValueMapper((byte) 0))).add(info.tag);
                    }
                }
                viewModel.labelsByPackage = labelsMap;
                viewModel.filterApps();
                break;
            }
        }
    }
}
