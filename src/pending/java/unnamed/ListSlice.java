/*
 * A window of length elements of source starting at offset, sharing the source's backing array
 * from d. Indexes and bounds are shifted by offset, and subList is delegated to source with
 * shifted bounds rather than wrapping this slice.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ListSlice extends aw1 {
    public final transient int length;
    public final transient int offset;
    public final aw1 source;

    public ListSlice(aw1 source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] d() {
        return this.source.d();
    }

    @Override
    public final int e() {
        // With offset 3 and length 4, f is source.f() + 3 and e is source.f() + 7.
        return this.source.f() + this.offset + this.length;
    }

    @Override
    public final int f() {
        return this.source.f() + this.offset;
    }

    @Override
    public final Object get(int i) {
        n65.h(i, this.length);
        // With offset 3, get(2) reads source.get(5).
        return this.source.get(i + this.offset);
    }

    @Override
    public final aw1 subList(int fromIndex, int toIndex) {
        n65.i(fromIndex, toIndex, this.length);
        aw1 list = this.source;
        int start = this.offset;
        // With offset 3, subList(1, 3) becomes source.subList(4, 6).
        return list.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
