/*
 * Provides the initial object for a per-thread holder; every get call builds a new instance.
 */
package unnamed;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.function.Supplier;

/**
 * Initial value of a per-thread holder. Mode 7 gives a new SecureRandom; any other mode a medium
 * date format of the default locale (DateFormat instances are not thread-safe, hence one per
 * thread).
 */
public final class ThreadLocalSupplier implements Supplier<Object> {
    public final byte mode;

    public ThreadLocalSupplier(byte mode) {
        this.mode = mode;
    }

    @Override
    public final Object get() {
        // Only 7 gives a SecureRandom; every other byte value gives the date format.
        switch (this.mode) {
            case 7:
                return new SecureRandom();
            default:
                return DateFormat.getDateInstance(DateFormat.MEDIUM);
        }
    }
}
