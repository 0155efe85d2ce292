/*
 * Gives a read-only list view that exposes each key/value pair held in a pb5 as an immutable map
 * entry, sized by its y field.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends ImmutableArrayList {
    public final pb5 backing;

    public ImmutableEntryList(pb5 backing) {
        this.backing = backing;
    }

    @Override
    public final boolean isPartialView() {
        // Returns true, marking this list as a view over the backing pb5's array.
        return true;
    }

    @Override
    public final Object get(int i) {
        pb5 collection = this.backing;
        AppShellUtils.checkIndex(i, collection.y);
        Object[] elements = collection.x;
        // Keys and values are stored alternately
        int entryBase = i + i;
        Object key = elements[entryBase];
        // A null key or value throws NullPointerException instead of yielding an entry.
        Objects.requireNonNull(key);
        Object value = elements[entryBase + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final int size() {
        return this.backing.y;
    }
}
