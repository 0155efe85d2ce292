/*
 * Main-thread runnable that publishes a finished row list into the SortState's devList and clears
 * its updating flag.
 */
package unnamed;

import java.util.List;

/** Posted to the main thread by SortAndNotifyTask: shows the sorted developer rows. */
public final class ApplyResultsTask implements Runnable {
    public final SortState owner;
    public final List rows;
    public final byte kind;

    public ApplyResultsTask(SortState owner, List rows, byte kind) {
        this.owner = owner;
        this.rows = rows;
        this.kind = kind;
    }

    @Override
    public final void run() {
        owner.devList.setValue(rows);
        // Runs only after devList is set, and is skipped when the owner has no updating LiveData.
        if (owner.updating != null) {
            owner.updating.setValue(Boolean.FALSE);
        }
    }
}
