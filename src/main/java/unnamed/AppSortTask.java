/*
 * AppSortViewModel queues this runnable to redo its not-installed apps list. The kind byte fixed
 * at construction chooses between running applyFilters again and replacing displayedApps with an
 * empty list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Work for AppSortViewModel (the not-installed apps list). Kinds 2 and 3 (filter flags, or sort
 * order / reverse / show-all changed; run on the model's executor): the list is sorted and
 * filtered again. Kind 4 (posted to the main thread when loading found no apps): an empty list is
 * shown.
 */
public final class AppSortTask implements Runnable {
    private final AppSortViewModel model;
    private final byte kind;

    public AppSortTask(AppSortViewModel model, byte kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 4 calls setValue, which LiveData allows only on the main thread. Any other kind,
        // including an unknown value, falls through to applyFilters.
        if (kind == 4) {
            model.displayedApps.setValue(new ArrayList());
        } else {
            model.applyFilters();
        }
    }
}
