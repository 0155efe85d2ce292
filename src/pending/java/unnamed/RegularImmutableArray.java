/*
 * An immutable sequence backed by an array whose first length slots hold the elements, starting at
 * offset 0; the shared EMPTY instance has length 0. internalArray returns the backing array
 * itself.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableArray extends SignatureSet {
    public static final RegularImmutableArray EMPTY = new RegularImmutableArray(0, new Object[0]);

    public final transient Object[] elements;

    public final transient int length;

    public RegularImmutableArray(int i, Object[] objArr) {
        this.elements = objArr;
        this.length = i;
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int internalArrayOffset() {
        return 0;
    }

    @Override
    public final int internalArrayLength() {
        return length;
    }

    /**
     * Copies exactly length elements to the start of the target, which needs at least that many
     * slots, and returns the count.
     */
    @Override
    public final int copyIntoArray(Object[] objArr) {
        Object[] objArr2 = this.elements;
        int i = this.length;
        System.arraycopy(objArr2, 0, objArr, 0, i);
        return i;
    }

    /**
     * The index is checked with CursorUtil.checkIndex against length rather than the array size. A
     * null slot makes get throw NullPointerException.
     */
    @Override
    public final Object get(int i) {
        CursorUtil.checkIndex(i, this.length);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
