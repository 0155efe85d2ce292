/*
 * Raw Supplier used as a collector's container factory; the kind byte fixed at construction picks
 * the container type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.function.Supplier;

/**
 * Supplies a new empty container for a collector. Kind 6 gives a LinkedHashMap, so a map
 * collected from a sorted stream keeps that order; every other kind gives an ArrayList.
 */
public final class ArrayListSupplier implements Supplier {
    public final byte kind;

    public ArrayListSupplier(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Returns a new object on every call, as collectors require. For example, kind 6 yields a
        // LinkedHashMap, and kind 0 or 7 an ArrayList.
        switch (this.kind) {
            case 6:
                return new LinkedHashMap();
            default:
                return new ArrayList();
        }
    }
}
