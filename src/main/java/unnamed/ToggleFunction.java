/*
 * A remapping function that flips whether a key is present in the map.
 */
package unnamed;

import java.util.function.BiFunction;

/**
 * For Map.compute. Kind 1 inverts a selection: a selected package (non-null value) is removed,
 * an unselected one gets this list index.
 */
public final class ToggleFunction implements BiFunction<String, Integer, Integer> {
    public final byte kind;
    public final int index;

    public ToggleFunction(byte kind, int index) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public final Integer apply(String key, Integer current) {
        // Map.compute removes the key when null is returned. For a map {a=3}, compute("a", new
        // ToggleFunction(1, 5)) removes a, and compute("b", ...) adds b=5.
        return current == null ? index : null;
    }
}
