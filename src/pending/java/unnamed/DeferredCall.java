/*
 * Delivers a stored event code and payload to a holder's listener when run. That listener must be
 * a TagListener at run time. The id is narrowed to a byte, so 300 arrives as 44.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public final ListenerHolder target;

    public final byte what;

    public final Object payload;

    public DeferredCall(ListenerHolder holder, int id, Object args) {
        target = holder;
        what = (byte) id;
        payload = args;
    }

    @Override
    public final void run() {
        ((TagListener) target.listener).onTagEvent(what, payload);
    }
}
