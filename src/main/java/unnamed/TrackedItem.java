/*
 * Serializable entry with fixed timestamp, label and key, reassignable status and kind, and an
 * initially empty listener set.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public final class TrackedItem implements Serializable {
    public final long timestamp;
    public final String label;
    public final String key;
    public AccessState status;
    public final HashSet listeners;
    public byte kind;

    public TrackedItem(long timestamp, String label, String key, AccessState status, int kind) {
        this.timestamp = timestamp;
        this.label = label;
        this.key = key;
        this.status = status;
        // Narrowing cast: 200 wraps to -56.
        this.kind = (byte) kind;
        this.listeners = new HashSet<>();
    }

    /**
     * Returns the live set, so caller edits change this item.
     */
    public final Set getListeners() {
        return this.listeners;
    }
}
