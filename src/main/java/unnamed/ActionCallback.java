/*
 * Runnable that stores an owner and a kind and, when run, passes the kind to the owner's
 * runAction.
 */
package unnamed;

/**
 * A deferred action of a screen (contextual bar buttons, dialog confirmations, background steps):
 * running it asks the owner to perform the action of the given kind.
 */
public final class ActionCallback implements Runnable {
    /** What an owner of ActionCallbacks does for each kind. */
    public interface Owner {
        void runAction(byte kind);
    }

    /**
     * Held as Object and cast only in run, so an owner that does not implement Owner fails with
     * ClassCastException only when the callback runs.
     */
    public final Object owner;
    public final byte kind;

    public ActionCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Owner) owner).runAction(kind);
    }
}
