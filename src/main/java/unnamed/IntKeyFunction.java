/*
 * Returns each GroupEntry's type as its sort key; any other object makes the cast throw.
 */
package unnamed;

import java.util.function.ToIntFunction;

/**
 * An int sort key. Kind 5: a special-permission group's type, so the groups of the permissions
 * summary keep a fixed order.
 */
public final class IntKeyFunction implements ToIntFunction {
    public final byte kind;

    public IntKeyFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object value) {
        return ((GroupEntry) value).type;
    }
}
