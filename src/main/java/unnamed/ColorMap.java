/*
 * SimpleArrayMap with no added behaviour; the constructors only pass an optional starting
 * capacity.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

/** A small array-backed map (palette swatches by target, cached constructors by name). */
public class ColorMap<K, V> extends SimpleArrayMap<K, V> {
    public ColorMap() {
        super();
    }

    public ColorMap(int capacity) {
        super(capacity);
    }
}
