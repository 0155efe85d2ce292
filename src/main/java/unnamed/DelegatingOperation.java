/*
 * Forwards each handle call to whatever ActionHandler the shared AtomicReference holds, and raises
 * an illegal-state error while the reference is empty.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingOperation extends ActionHandler {
    public final AtomicReference delegate;

    public DelegatingOperation(AtomicReference reference) {
        this.delegate = reference;
    }

    @Override
    public final void handle(Object operation, TaggedHolder holder) {
        // The reference is read once, so the null check and the call see the same handler.
        ActionHandler inner = (ActionHandler)delegate.get();
        if (inner != null) {
            inner.handle(operation, holder);
        } else {
            KeyFactory2.throwIllegalState("Operation cannot be started before fragment is in created state");
        }

    }

}
