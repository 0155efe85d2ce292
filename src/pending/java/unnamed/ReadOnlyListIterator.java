/*
 * The cursor sits between elements: next reads at the cursor and then advances, while previous
 * steps back and then reads.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Two-way iterator over an ImmutableArrayList; add, remove and set always throw
 * UnsupportedOperationException.
 */
public final class ReadOnlyListIterator implements ListIterator {

    public final ImmutableArrayList list;
    public int cursor;
    /**
     * The size is captured at construction, and hasNext compares against this copy.
     */
    public final int size;

    /**
     * AppShellUtils.checkPositionIndex checks the start index against the size before any field is
     * set.
     */
    public ReadOnlyListIterator(final ImmutableArrayList list, final int index) {
        int size = list.size();
        AppShellUtils.checkPositionIndex(index, size);
        this.size = size;
        this.cursor = index;
        this.list = list;
    }

    public final Object elementAt(int index) {
        return this.list.get(index);
    }

    @Override
    public final void add(final Object item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    /**
     * With three elements and a start of 0, next returns indices 0, 1 and 2, then throws
     * NoSuchElementException.
     */
    @Override
    public final Object next() {
        if (this.hasNext()) {
            return this.elementAt(this.cursor++);
        }
        else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    /**
     * Starting at 3 of three elements, previous returns index 2 and leaves the cursor at 2, so
     * next would return that same element again.
     */
    @Override
    public final Object previous() {
        if (this.hasPrevious()) {
            return this.elementAt(--this.cursor);
        }
        else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at the start.
        return this.cursor - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(final Object item) {
        throw new UnsupportedOperationException();
    }
}
