/*
 * Extracts a long from a list row for sorting: every call casts the row to UidUsage and returns
 * usage.usedTotal.
 */
package unnamed;

import java.util.function.ToLongFunction;

/** A long sort key of a list row. Mode 5: a UidUsage's overall traffic (sent + received). */
public final class LongKey implements ToLongFunction<Object> {
    public final byte mode;

    public LongKey(byte mode) {
        this.mode = mode;
    }

    @Override
    public long applyAsLong(Object value) {
        return ((UidUsage) value).usage.usedTotal;
    }
}
