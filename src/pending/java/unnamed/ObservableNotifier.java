/*
 * Sends each change notification to every registered observer, casting each one to DataObserver.
 * The loops run from the end of the list, so the most recently registered observer is notified
 * first.
 */
package unnamed;

import android.database.Observable;

/**
 * Observable that notifies its registered data observers, last registered first.
 */
public final class ObservableNotifier extends Observable {
    public boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    public void notifyChanged() {
        // Walking backward by index lets an observer unregister itself inside its callback without
        // skipping others, because removal only shifts entries already visited.
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            ((DataObserver) mObservers.get(i)).onChanged();
        }
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            ((DataObserver) mObservers.get(i)).onItemRangeInserted(positionStart, itemCount);
        }
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            ((DataObserver) mObservers.get(i)).onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            ((DataObserver) mObservers.get(i)).onItemRangeRemoved(positionStart, itemCount);
        }
    }

    public void notifyItemMoved(int fromPosition, int toPosition) {
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            ((DataObserver) mObservers.get(i)).onItemMoved(fromPosition, toPosition);
        }
    }

    public void notifyInvalidated() {
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            ((DataObserver) mObservers.get(i)).onInvalidated();
        }
    }
}
