/*
 * Passes every timeout call straight through to a wrapped timeout held in a public, reassignable
 * field. It keeps no state of its own, so setting a new delegate redirects all later calls at
 * once. Each setter returns whatever the delegate returns, not this wrapper.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class ForwardingTimeout extends Timeout {
    /**
     * Not final, so it can be swapped after construction; it must be non-null before any method is
     * called.
     */
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public final Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public final Timeout deadline(long deadline) {
        return this.delegate.deadline(deadline);
    }

    @Override
    public final boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public final void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override
    public final Timeout timeout(long millis) {
        return this.delegate.timeout(millis);
    }
}
