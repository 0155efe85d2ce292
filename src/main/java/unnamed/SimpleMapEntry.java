/*
 * An immutable key-value pair implementing Map.Entry, with prev and next links so entries can be
 * chained in both directions; setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class SimpleMapEntry implements Map.Entry {
    public SimpleMapEntry next;
    public final Object key;
    public SimpleMapEntry prev;
    public final Object value;

    public SimpleMapEntry(Object k, Object v) {
        this.key = k;
        this.value = v;
    }

    /**
     * Equal only to another SimpleMapEntry with equal key and value; key and value must be
     * non-null here and in hashCode, whose XOR matches the Map.Entry hash rule.
     */
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SimpleMapEntry)) {
            return false;
        }
        SimpleMapEntry e = (SimpleMapEntry) o;
        return this.key.equals(e.key) && this.value.equals(e.value);
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public final int hashCode() {
        return this.value.hashCode() ^ this.key.hashCode();
    }

    @Override
    public final Object setValue(Object v) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public final String toString() {
        return this.key + "=" + this.value;
    }
}
