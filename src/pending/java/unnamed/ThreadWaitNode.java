/*
 * Node in a linked list of waiting threads. The no-argument constructor records the current thread
 * through FutureState.ATOMIC_HELPER, while SENTINEL has no owner.
 */
package unnamed;

public final class ThreadWaitNode {
    public static final ThreadWaitNode SENTINEL = new ThreadWaitNode(0);
    public volatile Thread owner;
    public volatile ThreadWaitNode next;

    public ThreadWaitNode() {
        Thread thread = Thread.currentThread();
        FutureState.ATOMIC_HELPER.putThread(this, thread);
    }

    /**
     * Creates a node without an owner thread.
     */
    public ThreadWaitNode(int unused) {
    }
}
