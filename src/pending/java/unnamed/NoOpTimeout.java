/*
 * Timeout whose setters return the same instance unchanged and whose cancel has no effect.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends Timeout {
    @Override
    public final Timeout withTimeout(long j) {
        return this;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final Timeout withDuration(long j) {
        TimeUnit.MILLISECONDS.getClass();
        return this;
    }
}
