/*
 * Immutable-style header list kept as one flat array of alternating names and values, so pair i is
 * pairs[2i] and pairs[2i+1]. Lookups, iteration, equality and printing all read that array
 * directly.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

public final class HeaderPairs implements Iterable, Iterable2 {
    public static final HeaderPairs EMPTY = new HeaderPairs(new String[0]);
    public final String[] pairs;

    public HeaderPairs(String[] pairs) {
        // Throws NullPointerException here if the array is null.
        pairs.getClass();
        this.pairs = pairs;
    }

    public final String getValue(String key) {
        String[] pairs = this.pairs;
        pairs.getClass();
        // Scans backward over name slots with a case-insensitive match, so the last duplicate
        // wins; for {"A","1","a","2"}, getValue("A") returns "2".
        for (int i = pairs.length - 2; i >= 0; i -= 2) {
            if (key.equalsIgnoreCase(pairs[i])) {
                return pairs[i + 1];
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof HeaderPairs) {
            // Compares the arrays element by element, so name case and pair order both matter.
            return Arrays.equals(this.pairs, ((HeaderPairs) other).pairs);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.pairs);
    }

    @Override
    public final Iterator iterator() {
        // Builds a snapshot of all pairs before returning, so the cursor walks a fixed array of
        // entries.
        int count = size();
        KeyValuePair[] entries = new KeyValuePair[count];
        for (int i = 0; i < count; i++) {
            String key = ObjectUtils.nameAt(this, i);
            String value = ObjectUtils.valueAt(this, i);
            entries[i] = new KeyValuePair(key, value);
        }
        return new ArrayCursor(entries, (byte) 1);
    }

    public final int size() {
        // An odd trailing element is not counted; a 5-element array gives 2 pairs.
        return this.pairs.length / 2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        int count = size();
        for (int i = 0; i < count; i++) {
            String name = ObjectUtils.nameAt(this, i);
            String value = ObjectUtils.valueAt(this, i);
            sb.append(name).append(": ");
            // The values of sensitive names are printed as two block characters instead of the
            // real text.
            if (SensitiveHeaders.isSensitive(name)) {
                sb.append("\u2588\u2588");
            } else {
                sb.append(value);
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
