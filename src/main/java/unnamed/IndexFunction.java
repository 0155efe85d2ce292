/*
 * Returns the same index for every key, so computeIfAbsent stores the index given for a package's
 * first selection and later calls leave it unchanged.
 */
package unnamed;

import java.util.function.Function;

/**
 * For Map.computeIfAbsent: a package not yet selected gets this list index.
 */
public final class IndexFunction implements Function<String, Integer> {
    public final int index;

    public IndexFunction(int index) {
        this.index = index;
    }

    @Override
    public final Integer apply(String key) {
        return index;
    }
}
