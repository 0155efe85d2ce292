/*
 * Parses with Integer.parseInt: a leading sign is accepted, but spaces, decimals, null and
 * out-of-range numbers throw NumberFormatException.
 */
package unnamed;

import java.util.function.ToIntFunction;

/**
 * A numeric string (a stored tag id) as an int; a non-numeric string throws.
 */
public final class StringToIntMapper implements ToIntFunction {
    public final byte kind;

    public StringToIntMapper(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object value) {
        return Integer.parseInt((String) value);
    }
}
