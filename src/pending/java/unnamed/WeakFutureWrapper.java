/*
 * A TaskFuture backed by a SyncFuture that holds its FutureOwner only through a weak reference, so
 * a pending future does not keep the owner alive. get, isDone and toString pass straight through
 * to sync. cancel also clears the owner's result, callback and holder, but only if the owner is
 * still reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakFutureWrapper implements TaskFuture {
    public final SyncFuture sync = new SyncFuture(this);
    public final WeakReference ownerRef;

    public WeakFutureWrapper(FutureOwner owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final boolean cancel(boolean z) {
        FutureOwner owner = (FutureOwner) this.ownerRef.get();
        boolean cancel = this.sync.cancel(z);
        if (cancel && owner != null) {
            // The owner is cleared only when the cancel succeeds, so a cancel that loses to
            // completion leaves the owner unchanged.
            owner.result = null;
            owner.callback = null;
            owner.holder.set(null);
        }
        return cancel;
    }

    @Override
    public final Object get() {
        return this.sync.get();
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return this.sync.get(j, timeUnit);
    }

    @Override
    public final boolean isCancelled() {
        // Reads cancellation from the type of sync's state rather than from what cancel returned.
        return this.sync.state instanceof CancelledResult;
    }

    @Override
    public final boolean isDone() {
        return this.sync.isDone();
    }

    @Override
    public final String toString() {
        return this.sync.toString();
    }
}
