/*
 * Grants a single slot. canHandle succeeds only while pendingRequest is null and then marks the
 * slot as taken; handle clears it again and returns an empty array.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ExclusiveSlot extends RequestHandler {
    public final AtomicReference pendingRequest = new AtomicReference(null);

    @Override // unnamed.RequestHandler
    public final boolean canHandle(SlotOwner owner) {
        IntArrayHolder holder = (IntArrayHolder) owner;
        AtomicReference pendingRequest = this.pendingRequest;
        if (pendingRequest.get() != null) {
            return false;
        }
        // The stored value only marks the slot as occupied, and handle resets it to null whatever
        // it holds.
        pendingRequest.set(AppUtilityHelper.STATE_NONE);
        return true;
    }

    @Override // unnamed.RequestHandler
    public final Dispatcher[] handle(SlotOwner owner) {
        IntArrayHolder holder = (IntArrayHolder) owner;
        this.pendingRequest.set(null);
        return ArrayUtil.EMPTY_ARRAY;
    }
}
