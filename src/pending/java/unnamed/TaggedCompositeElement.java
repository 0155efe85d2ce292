/*
 * ASN.1 tagged element that encodes its inner element either explicitly, as its own length plus
 * the inner's full encoding, or implicitly, as the inner content under this tag. encodedSize
 * counts the same parts writeTo writes: the tag when description is set, the length when explicit,
 * and the inner header only when explicit.
 */
package unnamed;

public final class TaggedCompositeElement extends TaggedElement {
    @Override
    public final Asn1Stream toCollection(Asn1Object obj) {
        CompositeSequence sequence = new CompositeSequence(obj);
        sequence.cachedSize = -1;
        return sequence;
    }

    @Override
    public final void writeTo(Asn1OutputStream out, boolean description) {
        Asn1Object asn1 = this.element.toAsn1Object().asPrimitive();
        boolean explicit = isExplicit();
        if (description) {
            int code = this.tagClass;
            // The constructed bit is set when explicit, since the content is then a nested
            // encoding, or when the inner object is itself constructed; isConstructed applies the
            // same rule.
            if (explicit || asn1.isConstructed()) {
                // constructed bit
                code |= 0x20;
            }

            out.writeTag(code, this.tagNumber);
        }

        if (explicit) {
            // Explicit tagging writes the full length of the inner object, including its own
            // header.
            out.writeLength(asn1.encodedSize(true));
        }

        // The inner object writes its header only when explicit; when implicit it contributes
        // content alone.
        asn1.writeTo(out.getStream(), explicit);
    }

    @Override
    public final boolean isConstructed() {
        return isExplicit() || this.element.toAsn1Object().asPrimitive().isConstructed();
    }

    @Override
    public final int encodedSize(boolean description) {
        Asn1Object obj = this.element.toAsn1Object().asPrimitive();
        boolean explicit = isExplicit();
        int objectSize = obj.encodedSize(explicit);
        int tagSize = 0;
        // Example: explicit, with the inner encoding 5 bytes including its header; if
        // lengthOfLength(5) and tagLength each give 1, the total is 7.
        if (explicit) {
            tagSize = Asn1OutputStream.lengthOfLength(objectSize);
            objectSize += tagSize;
        }

        if (description) {
            objectSize += Asn1OutputStream.tagLength(this.tagNumber);
        }

        return objectSize;
    }

    @Override
    public final Asn1Object asPrimitive() {
        // A tagged element is its own primitive and raw form.
        return this;
    }

    @Override
    public final Asn1Object asRaw() {
        return this;
    }

    public TaggedCompositeElement(int tagClass, int tagNumber, int options, Binding elementBinding) {
        super(tagClass, tagNumber, options, elementBinding);
    }

    public TaggedCompositeElement(boolean hasFlag, int tag, Binding elementBinding) {
        super(hasFlag, tag, elementBinding);
    }
}
