/*
 * One Function class whose kind, fixed at construction, chooses the mapping that apply performs.
 * An unknown kind fails at the first call, not when the object is built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

/**
 * The small functions the app hands to streams, maps and comparators, by kind: 0 a new list (for
 * computeIfAbsent), 10 a tracked item's label, 14/15 a scan result's value (its size in MB), 21 a
 * permission's label, 24 a map entry's key, 25 its value.
 */
public final class ValueMapper implements Function<Object, Object> {
    public final byte kind;

    public ValueMapper(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 0:
                // The argument is ignored and a fresh list is returned on each call, so every
                // computeIfAbsent key gets its own list.
                return new ArrayList<>();
            case 10:
                return ((TrackedItem) value).label;
            case 14:
            case 15:
                return Integer.valueOf(((ScanResult) value).value);
            case 21: {
                String label = ((PermissionEntry) value).label;
                // A null label maps to empty text, so comparing or sorting by label never meets
                // null.
                return label != null ? label : "";
            }
            case 24:
                return ((Map.Entry) value).getKey();
            case 25:
                return ((Map.Entry) value).getValue();
            default:
                throw new IllegalArgumentException("Unknown mapper " + kind);
        }
    }
}
