/*
 * Walks a fixed array from front to back as a raw Iterator. The public position field is the
 * cursor that next advances, and remove is always refused.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator
        implements Iterator
{
    /**
     * Index of the next element to return; it equals array.length once every element has been
     * returned.
     */
    public int position = 0;
    public final Object[] array;

    public ArrayIterator(Object[] array)
    {
        this.array = array;
    }

    public final boolean hasNext()
    {
        return position < array.length;
    }

    public final Object next()
    {
        if (position == array.length)
        {
            throw new NoSuchElementException("Out of elements: " + position);
        }
        return array[position++];
    }

    public final void remove()
    {
        throw new UnsupportedOperationException("Cannot remove element from an Array.");
    }
}
