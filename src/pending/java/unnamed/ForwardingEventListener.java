/*
 * Adapts a CancellableContinuation to the EventCallback interface by passing each event and its
 * integer argument straight to the delegate.
 */
package unnamed;

public final class ForwardingEventListener implements EventCallback {
    public final CancellableContinuation delegate;

    public ForwardingEventListener(CancellableContinuation delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(EventData event, int i) {
        this.delegate.onEvent(event, i);
    }
}
