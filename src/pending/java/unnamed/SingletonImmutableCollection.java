/*
 * Immutable collection of exactly one element. Size, copying, hashing, membership and iteration
 * all come from the single stored field. contains, hashCode and toString call methods on that
 * element and throw NullPointerException if it is null.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonImmutableCollection extends kb5 {
    public final transient Object element;

    public SingletonImmutableCollection(Object obj) {
        this.element = obj;
    }

    @Override
    public final int copyInto(Object[] arr) {
        // Writes only index 0 and reports one element copied, so arr needs a length of at least 1.
        arr[0] = element;
        return 1;
    }

    @Override
    public final boolean contains(Object obj) {
        return element.equals(obj);
    }

    @Override
    public final ImmutableArrayList asImmutableList() {
        Object[] arr = {element};
        for (int i = 0; i < 1; i++) {
            ReadOnlyListIterator emptyIterator = ImmutableArrayList.EMPTY_ITERATOR;
            // The loop runs once, and a null element is reported through the helper with its
            // index, 0.
            if (arr[i] == null) {
                KeyFactory2.throwNullPointer(v93.s("at index ", i));
                return null;
            }
        }
        return ImmutableArrayList.ofArray(1, arr);
    }

    @Override
    public final int hashCode() {
        // Matches the element's own hash, so the hash depends only on that one element.
        return element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingletonIterator(element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return tw2.l("[", element.toString(), "]");
    }

}
