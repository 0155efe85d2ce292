/*
 * Runs one view-model refresh action on an AppListViewModel, chosen by the type byte given at
 * construction. Type 0 replaces apps with the current settings list while holding the apps lock,
 * then sorts and filters. Types 1, 3, 4 and 5 sort then filter, type 2 posts null to sources, and
 * 6, 7 and any other value only filter.
 */
package unnamed;

import java.util.List;

public final class BackgroundTask3 implements Runnable {
    public final byte type;
        public final AppListViewModel owner;

        public BackgroundTask3(AppListViewModel owner, byte type) {
            this.type = type;
            this.owner = owner;
        }

    @Override
        public final void run() {
            // The type is fixed at construction, so one instance always repeats the same action
            // each time it runs.
            switch (this.type) {
                case 0: {
                    // The value is read before the lock on apps is taken and is expected to be a
                    // List.
                    List list = (List) this.owner.settings.getValue();
                    // Clearing, refilling, sorting and filtering all happen under one lock, so
                    // other code that synchronizes on apps never sees the list half replaced.
                    synchronized (this.owner.apps) {
                        // sorted is only ever set to true here and never back to false. An
                        // empty result leaves it as it was, but still empties apps.
                        if (!list.isEmpty()) {
                            AppListViewModel.sorted = true;
                        }
                        this.owner.apps.clear();
                        this.owner.apps.addAll(list);
                        this.owner.sortApps();
                        this.owner.filterApps();
                    }
                    return;
                }
                case 1: {
                    this.owner.sortApps();
                    this.owner.filterApps();
                    return;
                }
                case 2: {
                    this.owner.sources.postValue(null);
                    return;
                }
                case 3: {
                    this.owner.sortApps();
                    this.owner.filterApps();
                    return;
                }
                case 4: {
                    this.owner.sortApps();
                    this.owner.filterApps();
                    return;
                }
                case 5: {
                    this.owner.sortApps();
                    this.owner.filterApps();
                    return;
                }
                case 6: {
                    this.owner.filterApps();
                    return;
                }
                case 7: {
                    this.owner.filterApps();
                    return;
                }
                // Any type outside 0 to 7 falls here and only filters.
                default: {
                    this.owner.filterApps();
                    return;
                }
            }
        }
}
