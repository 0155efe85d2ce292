/*
 * A lazily computed value that is published atomically through VALUE_UPDATER. Concurrent first
 * calls may each run the initializer, but only one compareAndSet succeeds, and every caller
 * returns the value stored by that winner. The initializer is dropped after publication so that it
 * can be garbage collected.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy implements LazyRule, Serializable {
    public volatile Initializer initializer;
    // Looked up by name through VALUE_UPDATER.
    public volatile Object b;

    @Override
    public final Object getValue() {
        Object obj = this.b;
        Symbols uninitialized = Symbols.UNINITIALIZED;
        // Fast path once a value has been stored.
        if (obj != uninitialized) {
            return obj;
        }
        Initializer init = this.initializer;
        if (init != null) {
            // Runs outside any lock, so concurrent callers may each compute a value.
            Object value = init.getValue();
            do {
                if (VALUE_UPDATER.compareAndSet(this, uninitialized, value)) {
                    this.initializer = null;
                    return value;
                }
            } while (VALUE_UPDATER.get(this) == uninitialized);
        }
        // Returns the stored value, which may come from another thread's initializer.
        return this.b;
    }

    public final String toString() {
        // Checks the field first, so toString never triggers initialization.
        return this.b != Symbols.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "b");
}
