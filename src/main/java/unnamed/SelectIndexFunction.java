/*
 * Function that ignores its key and always returns the index it was built with, boxed.
 */
package unnamed;

import java.util.function.Function;

/**
 * For Map.computeIfAbsent: a package that is not selected yet is selected at the given list index.
 */
public final class SelectIndexFunction implements Function {
    public final int index;

    public SelectIndexFunction(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object key) {
        // Example: map.computeIfAbsent(pkg, new SelectIndexFunction(4)) stores 4 only when pkg has
        // no value yet.
        return Integer.valueOf(index);
    }
}
