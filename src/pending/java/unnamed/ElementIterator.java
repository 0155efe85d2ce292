/*
 * Walks a StringKeyMap's keys or values, or an ArrayHolder's elements, by index, and can remove
 * the element it returned last. kind picks the source: 0 for keys, 1 for values, anything else for
 * array elements. size is read once at construction and changes only through remove.
 */
package unnamed;

import java.util.Iterator;

public final class ElementIterator implements Iterator, Iterable2 {
    /**
     * Position of the next element to return; next() advances it and remove() steps it back.
     */
    public int index;
    public int size;
    public byte kind;
    public Object source;
    /**
     * next() sets this and remove() clears it, so each remove needs a next() before it.
     */
    public boolean canRemove;

    public ElementIterator(int itemCount) {
        this.size = itemCount;
    }

    public ElementIterator(StringKeyMap map, byte kindFlag) {
        this(map.size);
        this.kind = kindFlag;
        this.source = map;
    }

    public ElementIterator(ArrayHolder arrayHolder) {
        this(arrayHolder.length);
        // 2 selects the default branch in both next and remove.
        this.kind = (byte) 2;
        this.source = arrayHolder;
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int currentIndex = index;
            Object result;
            switch (kind) {
                case (byte) 0:
                    result = ((StringKeyMap) source).keyAt(currentIndex);
                    break;
                case (byte) 1:
                    result = ((StringKeyMap) source).valueAt(currentIndex);
                    break;
                default:
                    result = ((ArrayHolder) source).elements[currentIndex];
            }
            // Advanced only after the element is read, so index always points just past the
            // element returned last.
            index++;
            canRemove = true;
            return result;
        }
        IterationErrors.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (canRemove) {
            // Example: with size 3, next() returns element 0 and sets index to 1; remove() sets
            // index back to 0, removes that element and drops size to 2, so the next call returns
            // what was element 1.
            int newIndex = index - 1;
            index = newIndex;
            switch (kind) {
                case (byte) 0:
                    ((StringKeyMap) source).removeAt(index);
                    break;
                case (byte) 1:
                    ((StringKeyMap) source).removeAt(index);
                    break;
                default:
                    ((ArrayHolder) source).removeAt(index);
            }
            size--;
            canRemove = false;
        } else {
            // Also reached by a second remove() with no next() between the two calls.
            KeyFactory2.throwIllegalState("Call next() before removing an element.");
        }
    }
}
