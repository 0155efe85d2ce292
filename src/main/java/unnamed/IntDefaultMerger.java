package unnamed;

import java.util.function.BiFunction;

/**
 * BiFunction that returns {@code defaultValue} when the existing value
 * is null, otherwise returns null.
 */
public final class IntDefaultMerger implements BiFunction<String, Integer, Integer> {
    public final byte mode;
    public final int defaultValue;

    public IntDefaultMerger(byte mode, int defaultValue) {
        this.mode = mode;
        this.defaultValue = defaultValue;
    }

    @Override
    public Integer apply(String key, Integer value) {
        // Both branches give the same result: a missing value yields defaultValue, a present one
        // yields null. The key is ignored.
        switch (this.mode) {
            case 0:
                return value == null ? Integer.valueOf(this.defaultValue) : null;
            default:
                return value == null ? Integer.valueOf(this.defaultValue) : null;
        }
    }
}
