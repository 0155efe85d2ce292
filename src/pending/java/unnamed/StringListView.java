/*
 * A read-only list view over a LazyStringStore. get casts the store's element to String, and size
 * and both iterators pass through to the store's own. register always throws, and asList exposes
 * the store's list without permitting changes through it.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class StringListView extends AbstractList implements MutableItemList, RandomAccess {
    public final LazyStringStore delegate;

    public StringListView(LazyStringStore list) {
        delegate = list;
    }

    @Override
    public final String get(int index) {
        // Throws ClassCastException if the store's element at that index is not a String.
        return (String) delegate.get(index);
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    public final Iterator iterator() {
        StringIterator iterator = new StringIterator();
        iterator.delegate = delegate.iterator();
        return iterator;
    }

    @Override
    public final ListIterator listIterator(int index) {
        StringListIterator iterator = new StringListIterator();
        iterator.delegate = delegate.listIterator(index);
        return iterator;
    }

    @Override
    public final void register(ByteSequence element) {
        // Adding is unsupported for every element.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object getItem(int index) {
        // Reads the store's backing list directly, without the String cast get applies.
        return delegate.list.get(index);
    }

    @Override
    public final List asList() {
        // Changes made to the store's list still show through this wrapper.
        return Collections.unmodifiableList(delegate.list);
    }

    @Override
    public final MutableItemList copy() {
        // Returns this view itself, since it cannot be changed through its own methods.
        return this;
    }
}
