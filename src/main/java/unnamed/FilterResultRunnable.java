/*
 * Posted to the main thread because setValue, unlike postValue, must run there. kind is stored but
 * never read.
 */
package unnamed;

import java.util.List;

/** Kind 0: delivers AppSortViewModel's sorted and filtered entries to its displayedApps (main thread). */
public final class FilterResultRunnable implements Runnable {
    private final AppSortViewModel model;
    private final List result;
    private final byte kind;

    public FilterResultRunnable(AppSortViewModel model, List result, byte kind) {
        this.model = model;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Replaces the whole list, and observers get this same reference.
        model.displayedApps.setValue(result);
    }
}
