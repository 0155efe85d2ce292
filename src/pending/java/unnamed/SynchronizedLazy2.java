package unnamed;

import java.io.Serializable;

/**
 * Lazily computes one value and caches it, using a double-checked lock on this instance.
 */
public final class SynchronizedLazy2 implements LazyRule, Serializable {

    public ValueProducer initializer;
    /**
     * volatile so a value published under the lock is seen by readers that skip the lock.
     */
    public volatile Object cachedValue;
    public final Object lock;

    public SynchronizedLazy2(ValueProducer initializer) {
        this.initializer = initializer;
        cachedValue = JobKey.UNINITIALIZED;
        lock = this;
    }

    @Override
    public Object getValue() {
        Object value = cachedValue;
        if (value != JobKey.UNINITIALIZED) {
            return value;
        } else {
            synchronized (lock) {
                Object current = cachedValue;
                // Checks again under the lock so that racing threads run the initializer at most
                // once.
                if (current == JobKey.UNINITIALIZED) {
                    ValueProducer initializerVal = initializer;
                    current = initializerVal.getValue();
                    cachedValue = current;
                    // Drops the initializer once the value is stored. If getValue throws, the
                    // field stays UNINITIALIZED and the next call retries.
                    initializer = null;
                }
                return current;
            }
        }
    }

    @Override
    public String toString() {
        // toString never triggers initialization.
        if (cachedValue != JobKey.UNINITIALIZED) {
            final String valueT = String.valueOf(getValue());
            return valueT;
        } else {
            return "Lazy value not initialized yet.";
        }
    }
}
