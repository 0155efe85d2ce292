/*
 * A ChannelState for a closed channel that carries an optional cause. Equality compares causes
 * through jy1.f. The hash code is the cause's hash, or 0 when the cause is null, and toString
 * prints Closed(cause).
 */
package unnamed;

public final class ClosedState extends ChannelState {
    public final Throwable cause;

    public ClosedState(Throwable th) {
        this.cause = th;
    }

    @Override
    public final boolean equals(Object other) {
        if ((other instanceof ClosedState) && jy1.f(this.cause, ((ClosedState) other).cause)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Throwable th = this.cause;
        return th != null ? th.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "Closed(" + this.cause + ')';
    }
}
