/*
 * Base for read-only, random-access lists whose subclasses supply size and get; equality, hashing,
 * searching, iteration and sublists are all computed from those two. The index-based mutators add,
 * addAll, remove and set throw UnsupportedOperationException. copyOf turns a collection into such
 * a list and rejects null elements from ordinary collections. Empty results share
 * RegularImmutableList.EMPTY and EMPTY_ITERATOR.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableArrayList extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * listIterator hands out this one shared iterator for every empty list instead of allocating a
     * new one.
     */
    public static final ReadOnlyListIterator EMPTY_ITERATOR = new ReadOnlyListIterator(RegularImmutableList.EMPTY, 0);

    /**
     * A count of zero returns the shared EMPTY list whatever the array holds; otherwise the array
     * goes to a new RegularImmutableList with count i.
     */
    public static RegularImmutableList ofArray(int i, Object[] objArr) {
        return i == 0 ? RegularImmutableList.EMPTY : new RegularImmutableList(i, objArr);
    }

    public static ImmutableArrayList copyOf(AbstractCollection abstractCollection) {
        ImmutableArrayList asImmutableList;
        // An immutable source is reused through its list view, but a partial view is copied out
        // with toArray into a new list of exactly its size.
        if (abstractCollection instanceof ImmutableCollectionBase) {
            asImmutableList = ((ImmutableCollectionBase) abstractCollection).asImmutableList();
            if (asImmutableList.isPartialView()) {
                Object[] array = asImmutableList.toArray(ImmutableCollectionBase.EMPTY_ARRAY);
                asImmutableList = ofArray(array.length, array);
            }
        } else {
            // Ordinary collections are snapshotted with toArray and scanned for nulls. A null at,
            // say, index 2 is reported through KeyFactory2.throwNullPointer with a message built
            // from "at index " and 2, and copyOf returns null if that call returns.
            Object[] array2 = abstractCollection.toArray();
            int length = array2.length;
            for (int i = 0; i < length; i++) {
                if (array2[i] == null) {
                    KeyFactory2.throwNullPointer(Preconditions.format("at index ", i));
                    return null;
                }
            }
            asImmutableList = ofArray(length, array2);
        }
        return asImmutableList;
    }

    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes elements 0 through size()-1 to the start of the given array and returns the count;
     * the array needs at least size() slots.
     */
    @Override
    public int copyInto(Object[] objArr) {
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[i] = get(i);
        }
        return size;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public final ImmutableArrayList asImmutableList() {
        return this;
    }

    /**
     * Equal to any List of the same size whose elements match in order under Objects.equals.
     * RandomAccess lists are compared by index; others are compared by walking both iterators, and
     * the other iterator must also be exhausted.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        boolean z = obj instanceof List;
        if (z) {
            List list = (List) obj;
            int size = size();
            if (size == list.size()) {
                // z is always true at this point, so only the RandomAccess test chooses the path.
                if (!z || !(list instanceof RandomAccess)) {
                    ReadOnlyListIterator listIterator = listIterator(0);
                    Iterator it = list.iterator();
                    while (listIterator.hasNext()) {
                        if (!it.hasNext() || !Objects.equals(listIterator.next(), it.next())) {
                            return false;
                        }
                    }
                    return !it.hasNext();
                }
                for (int i = 0; i < size; i++) {
                    if (!Objects.equals(get(i), list.get(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the List formula h = 31*h + element hash, starting from 1. For element hashes 2 and 3
     * this gives (31+2)*31+3 = 1026. get must not return null, since hashCode is called on each
     * element.
     */
    @Override
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    /**
     * After the bounds check, a full-length range returns this list, an empty range the shared
     * EMPTY, and any other range a view. For example, subList(2, 5) of a 10-element list is a
     * 3-element view starting at index 2.
     */
    @Override
    public ImmutableArrayList subList(int i, int i2) {
        IndexValidator.checkBoundsIndex(i, i2, size());
        int i3 = i2 - i;
        return i3 == size() ? this : i3 == 0 ? RegularImmutableList.EMPTY : new ImmutableSubList(this, i, i3);
    }

    /**
     * Returns -1 for null, otherwise the first index whose element equals obj, scanning from the
     * front.
     */
    @Override
    public final int indexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    /**
     * Scans from the end, so the highest matching index is returned; null gives -1.
     */
    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    /**
     * Positions 0 through size() inclusive pass validation; an empty list gets the shared
     * EMPTY_ITERATOR.
     */
    @Override
    public final ReadOnlyListIterator listIterator(int i) {
        IndexValidator.checkPositionIndex(i, size());
        return isEmpty() ? EMPTY_ITERATOR : new ReadOnlyListIterator(this, i);
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }
}
