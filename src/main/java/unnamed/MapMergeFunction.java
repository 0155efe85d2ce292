/*
 * Resolves key collisions by always returning the first argument, which toMap passes as the value
 * already in the map.
 */
package unnamed;

import java.util.function.BinaryOperator;

/**
 * Merges two values of one key in Collectors.toMap. Kind 0 keeps the value seen first, so a map
 * built from a sorted stream keeps the first (highest ranked) entry of each key.
 */
public final class MapMergeFunction implements BinaryOperator {
    public final byte kind;

    public MapMergeFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object first, Object second) {
        return first;
    }
}
