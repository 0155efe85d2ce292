/*
 * Walks the values of a ColorStateListSparseArray by position, from 0 up to size() - 1, as ints.
 */
package unnamed;

public final class IndexedIntIterator extends IntIteratorBase {
    public int index;
    public final ColorStateListSparseArray source;

    public IndexedIntIterator(ColorStateListSparseArray source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        // size() is read on each call, so the bound follows the source's current size.
        return this.index < this.source.size();
    }

    @Override
    public final int nextInt() {
        int i = this.index;
        this.index = i + 1;
        return this.source.valueAt(i);
    }
}
