/*
 * Wraps an ASN.1 sequence of two or three elements, whose optional third element is decoded as a
 * DerExtension only when first asked for. parse returns an existing holder unchanged, wraps any
 * object that Asn1Stream.getInstance accepts, and returns null for null input.
 */
package unnamed;

public final class DerSequenceHolder extends ASN1Object {
    public Asn1Stream sequence;
    public DerExtension optionalField;

    public static DerSequenceHolder parse(Object obj) {
        if (obj instanceof DerSequenceHolder) {
            return (DerSequenceHolder) obj;
        }

        if (obj != null) {
            Asn1Stream seq = Asn1Stream.getInstance(obj);
            DerSequenceHolder parsed = new DerSequenceHolder();
            if (seq.size() >= 2 && seq.size() <= 3) {
                parsed.sequence = seq;
                return parsed;
            }
            // A sequence of any other size, such as one or four elements, is never stored; its
            // size goes to ErrorUtils.checkSize.
            ErrorUtils.checkSize(seq.size(), "Bad sequence size: ");
        }

        return null;
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        return sequence;
    }

    // The optional third element is parsed on first access.
    public final DerExtension getOptionalField() {
        Asn1Stream s = sequence;

        // For a two-element sequence, optionalField stays null, so every call checks again and
        // returns null.
        if (optionalField == null && s.size() == 3) {
            optionalField = DerExtension.getInstance(s.get(2));
        }

        return optionalField;
    }
}
