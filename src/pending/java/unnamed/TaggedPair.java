/*
 * Holds a required Digest and an optional Binding, either passed in directly or parsed from a one-
 * or two-element sequence. It encodes back to a sequence holding the digest, followed by the
 * binding only when that is non-null.
 */
package unnamed;

public final class TaggedPair extends ASN1Object {
    public final Digest first;
    public Binding second;

    public TaggedPair(Digest digest) {
        this.first = digest;
    }

    public TaggedPair(Digest digest, Binding binding) {
        this.first = digest;
        this.second = binding;
    }

    public TaggedPair(Asn1Stream asn1Sequence) {
        // Sequences with fewer than 1 or more than 2 elements are rejected; the throw null after
        // the helper call keeps this branch from ever falling through.
        if (asn1Sequence.size() < 1 || asn1Sequence.size() > 2) {
            KeyFactory2.throwIllegalArgumentNumber(asn1Sequence.size(), "Bad sequence size: ");
            throw null;
        }
        this.first = Digest.getInstance(asn1Sequence.getObjectAt(0));
        if (asn1Sequence.size() == 2) {
            this.second = asn1Sequence.getObjectAt(1);
        } else {
            this.second = null;
        }
    }

    /**
     * Returns the argument itself when it is already a TaggedPair, null for null, and otherwise
     * parses it as a sequence.
     */
    public static TaggedPair getInstance(Object object) {
        if (object instanceof TaggedPair) {
            return (TaggedPair) object;
        }
        if (object != null) {
            return new TaggedPair(Asn1Stream.getInstance(object));
        }
        return null;
    }

    @Override
    public final Asn1Primitive toASN1Primitive() {
        SourceBuilder aSN1EncodableVector = new SourceBuilder(2);
        aSN1EncodableVector.add(this.first);
        Binding aSN1Encodable = this.second;
        if (aSN1Encodable != null) {
            aSN1EncodableVector.add(aSN1Encodable);
        }
        CompositeSequence c = new CompositeSequence(aSN1EncodableVector);
        c.cachedSize = -1;
        return c;
    }
}
