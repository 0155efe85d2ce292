/*
 * Lets one owner tell several sources apart through a single Owner method. The owner is stored as
 * Object and cast on every change, so it must implement Owner.
 */
package unnamed;

import androidx.lifecycle.Observer;

/**
 * An observer of one source of a MediatorLiveData (or any LiveData): each new value goes to the
 * owner, with the kind telling which source it came from.
 */
public final class SourceObserver implements Observer<Object> {
    /** What an owner of SourceObservers does with each source's values. */
    public interface Owner {
        /**
         * kind is the byte given when the observer was made.
         */
        void onSourceChanged(byte kind, Object value);
    }

    public final Object owner;
    public final byte kind;

    public SourceObserver(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        ((Owner) owner).onSourceChanged(kind, value);
    }
}
