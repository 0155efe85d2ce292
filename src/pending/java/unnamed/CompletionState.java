/*
 * Pairs an optional error with a cancelled flag. At class load, two shared instances with null
 * error, one cancelled and one not, are built, unless CompletionConfig.noSharedInstances is true,
 * which leaves both null.
 */
package unnamed;

public final class CompletionState {
    public static CompletionState CANCELLED;
    public static CompletionState NOT_CANCELLED;
    public final boolean cancelled;
    public final Throwable error;

    static {

        if (CompletionConfig.noSharedInstances) {
            CANCELLED = null;
            NOT_CANCELLED = null;

        } else {
            CANCELLED = new CompletionState(null, true);
            NOT_CANCELLED = new CompletionState(null, false);

        }
    }

    public CompletionState(Throwable error, boolean cancelled) {

        this.cancelled = cancelled;
        this.error = error;
    }
}
