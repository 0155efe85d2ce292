/*
 * Exposes a ReadOnlyMap's entries as a read-only set, backed by a given array and an entry count.
 * Size comes from the stored count. Iteration and copying go through a list view built as an
 * ImmutableEntryList over this set. Membership is decided by looking up the entry's key in the
 * map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ArrayMapEntrySet extends ReadOnlySet {
    public final transient ReadOnlyMap map;
    public final transient int count;
    public final transient Object[] elements;

    public ArrayMapEntrySet(ReadOnlyMap map, Object[] elements, int count) {
        this.map = map;
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final int copyInto(Object[] array) {
        return listView().copyInto(array);
    }

    @Override
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry with a null value never matches, because its value must be non-null and
            // equal to the map's value for that key.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        return listView().listIterator(0);
    }

    @Override
    public final ReadOnlyList createAsList() {
        return new ImmutableEntryList(this);
    }

    @Override
    public final int size() {
        return this.count;
    }
}
