/*
 * Writes an ElementSet as a header, then a length, then each element's encoded form, converting
 * elements through toPrimitive().u() before writing. The content length is the sum of each
 * element's r(true) and is kept in cachedSize, so r and later writes reuse it. Nothing in this
 * class resets it, so it reflects the elements as they were at first computation.
 */
package unnamed;

public final class MessageArray extends ElementSet {
    public int cachedSize;

    public MessageArray() {
        this.cachedSize = -1;
    }

    @Override
    public final void l(ah4 out, boolean withTag) {
        out.Q(49, withTag);
        Invoker subStream = out.A();
        Binding[] elements = this.elements;
        int length = elements.length;
        // small sets keep their primitives from the size pass for the write pass
        if (this.cachedSize < 0 && length <= 16) {
            n1[] primitives = new n1[length];
            int size = 0;
            for (int i = 0; i < length; i++) {
                n1 primitive = elements[i].toPrimitive().u();
                primitives[i] = primitive;
                size += primitive.r(true);
            }
            this.cachedSize = size;
            out.L(size);
            for (int i = 0; i < length; i++) {
                primitives[i].l(subStream, true);
            }
            return;
        }
        // Larger sets, and any set with a cached size, convert each element again for writing.
        out.L(getSerializedSize());
        for (int i = 0; i < length; i++) {
            elements[i].toPrimitive().u().l(subStream, true);
        }
    }

    @Override
    public final int r(boolean withTag) {
        return ah4.E(getSerializedSize(), withTag);
    }

    @Override
    public final n1 u() {
        // Returns itself only when sortedElements is set; otherwise the superclass decides.
        if (this.sortedElements != null) {
            return this;
        }
        return super.u();
    }

    @Override
    public final n1 v() {
        return this;
    }

    public final int getSerializedSize() {
        int size = this.cachedSize;
        if (size < 0) {
            size = 0;
            for (Binding binding : this.elements) {
                size += binding.toPrimitive().u().r(true);
            }
            this.cachedSize = size;
        }
        return size;
    }

    public MessageArray(Binding binding) {
        super(binding);
        this.cachedSize = -1;
    }

    public MessageArray(Binding[] bindings) {
        super(bindings);
        this.cachedSize = -1;
    }

    /**
     * This constructor and the two below also start cachedSize at -1, so getSerializedSize
     * sums the elements on first use.
     */
    public MessageArray(Binding binding, int unused) {
        super(binding);
        this.cachedSize = -1;
    }

    public MessageArray(BindingVector vector, boolean sort) {
        super(vector, sort);
        this.cachedSize = -1;
    }

    public MessageArray(boolean sort, Binding[] bindings) {
        super(sort, bindings);
        this.cachedSize = -1;
    }
}
