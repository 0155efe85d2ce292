/*
 * There is one FlagUpdater per source LiveData. Each writes into the owner's shared flags list at
 * its own index and then recomputes the combined value from all the slots.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Observes repositories[index] for an IndexedFlagsObserver: each new value is stored as that
 * index's flag, and the owner's value becomes the callback's result over all flags.
 */
public final class FlagUpdater implements Observer {
    public final IndexedFlagsObserver owner;
    public final int index;
    public final LiveData[] repositories;

    public FlagUpdater(IndexedFlagsObserver owner, int index, LiveData[] repositories) {
        this.owner = owner;
        this.index = index;
        this.repositories = repositories;
    }

    @Override
    public void onChanged(Object value) {
        IndexedFlagsObserver owner = this.owner;
        // flags must already have a slot at index, because List.set does not grow the list.
        owner.flags.set(this.index, value);
        // setValue needs the main thread, where LiveData calls its observers.
        owner.setValue(owner.callback.map(owner.flags));
    }
}
