/*
 * View over a range of another SignatureSet that shares its backing array: the range starts offset
 * elements in and holds length elements. Reads and sublists are checked against length, then
 * shifted by offset into the original. For example, get(1) with offset 3 reads original.get(4).
 */
package unnamed;

public final class ImmutableSubList2 extends SignatureSet {
    public final SignatureSet original;
    public final transient int offset;
    public final transient int length;

    @Override
    public final Object[] getArray() {
        return original.getArray();
    }

    @Override
    public final int getOffset() {
        return original.getOffset() + offset;
    }

    @Override
    public final int getEndIndex() {
        // For example, original offset 4, offset 2 and length 3 give 4 + 2 + 3 = 9.
        return original.getOffset() + offset + length;
    }

    public ImmutableSubList2(SignatureSet original, int offset, int length) {
        super();
        this.original = original;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against this view's length, not the original's size.
        CursorUtil.checkIndex(index, length);
        final int offset = this.offset;
        return original.get(offset + index);
    }

    @Override
    public final SignatureSet subList(int fromIndex, int toIndex) {
        CursorUtil.checkRange(fromIndex, toIndex, length);
        final int offset = this.offset;
        // Both bounds are shifted, so subList(0, 2) at offset 3 asks the original for 3 to 5.
        return original.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final int size() {
        return length;
    }
}
