/*
 * An immutable list over every second slot of an array, starting at slot 0 or slot 1, so that two
 * interleaved lists can share one array.
 */
package unnamed;

import java.util.Objects;

public final class StridedList extends ImmutableArrayList {
    public final transient Object[] elements;
    public final transient boolean oddOffset;
    public final transient int length;

    @Override
    public final boolean isPartial() {
        return true;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not the array size, so the array needs at least 2 ×
        // length slots, plus one more when the offset is odd.
        AppShellUtils.checkIndex(index, length);
        // Every second array slot belongs to this list, starting at the offset
        int offsetIndex = index + index + (oddOffset ? 1 : 0);
        Object element = elements[offsetIndex];
        // A null in a selected slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return length;
    }

    public StridedList(Object[] elements, int startOffset, int length) {
        this.elements = elements;
        // Any non-zero offset, for example 3, is treated the same as 1.
        this.oddOffset = startOffset != 0;
        this.length = length;
    }
}
