/*
 * Waiter record holding a thread and a next link. The no-argument constructor records the calling
 * thread, while SENTINEL leaves the thread null.
 */
package unnamed;

public final class WaiterNode {
    public static final WaiterNode SENTINEL;

    static {
        SENTINEL = new WaiterNode(
                0);
    }

    public volatile Thread thread;
    public volatile WaiterNode next;

    public WaiterNode() {
        AsyncFuture.ATOMIC_HELPER.putThread(this, Thread.currentThread());
    }

    public WaiterNode(int i) {
    }
}
