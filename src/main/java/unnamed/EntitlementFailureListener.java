package unnamed;

/**
 * A failed Block Store look-up: the callback gets null (kind 19, the legacy entitlement: two
 * nulls), as when there is nothing stored.
 */
public final class EntitlementFailureListener {
    public final EntitlementCallback callback;
    public final byte kind;

    public EntitlementFailureListener(EntitlementCallback callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    public void onFailure(Exception exception) {
        if (kind == 19) {
            callback.onResults(null, null);
        } else {
            callback.onResult(null);
        }
    }
}
