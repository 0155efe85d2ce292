/*
 * Computes a value from a wrapped Lazy at most once, even when several threads ask at the same
 * time, and then serves the cached result. A read first checks the volatile cache without locking.
 * Only when the cache still holds the marker does it lock and check again.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;

public final class SynchronizedLazy2 implements Lazy, Serializable {
    /** Marks a value not computed yet. */
    public static final Object UNINITIALIZED = new Object();

    public Lazy initializer;
    public volatile Object cachedValue;
    public final Object lock;

    public SynchronizedLazy2(Lazy initializer) {
        this.initializer = initializer;
        cachedValue = UNINITIALIZED;
        lock = this;
    }

    @Override
    public Object getValue() {
        Object value = cachedValue;
        if (value != UNINITIALIZED) {
            return value;
        } else {
            synchronized (lock) {
                Object current = cachedValue;
                if (current == UNINITIALIZED) {
                    Lazy initializerVal = initializer;
                    // If the initializer throws, the cache keeps the marker and the initializer is
                    // kept, so the next call tries again.
                    current = initializerVal.getValue();
                    cachedValue = current;
                    // Once the value is cached the initializer is never read again, so the
                    // reference is dropped.
                    initializer = null;
                }
                return current;
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return cachedValue != UNINITIALIZED;
    }

    @Override
    public String toString() {
        if (cachedValue != UNINITIALIZED) {
            return String.valueOf(getValue());
        } else {
            return "Lazy value not initialized yet.";
        }
    }
}
