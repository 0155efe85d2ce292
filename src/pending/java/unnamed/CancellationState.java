/*
 * Holds an optional cancellation cause. The static initializer creates two shared instances with a
 * null cause, or leaves both null when CancellationConfig.noSharedInstances is true.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellationState {
    public static CancellationState CANCELLED;
    public static CancellationState CANCELLED_OTHER;
    public final Throwable cause;

    static {
        if (CancellationConfig.noSharedInstances) {
            CANCELLED = null;
            CANCELLED_OTHER = null;
        } else {
            CANCELLED = new CancellationState(null);
            CANCELLED_OTHER = new CancellationState(null);
        }
    }

    public CancellationState(CancellationException ce) {

        this.cause = ce;
    }
}
