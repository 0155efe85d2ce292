/*
 * Holds an ASN.1 structure made of an identifier and an optional second object, and remembers
 * whether the source used definite-length encoding. getInstance parses it from a sequence: the
 * first element is the identifier, and the second, if present, is unwrapped from its tagged
 * wrapper. toASN1Primitive rebuilds that layout, re-wrapping the object in a TaggedEntry, and
 * picks a definite or indefinite sequence from the stored flag. Parsing and then encoding
 * therefore keeps the input's length form.
 */
package unnamed;

import java.util.Enumeration;

public final class TaggedSequence extends EncodableObject implements EncodableMarker {
    public boolean definiteLength;
    public Identifier identifier;
    public Binding taggedObject;

    public TaggedSequence(Identifier identifier, EncodableObject object) {
        // Objects built directly always encode as a definite-length sequence.
        this.definiteLength = true;
        this.identifier = identifier;
        this.taggedObject = object;
    }

    public static TaggedSequence getInstance(Object obj) {
        // Existing instances are returned as they are; null input returns null, as the last line
        // of the method shows.
        if (obj instanceof TaggedSequence) {
            return (TaggedSequence) obj;
        }
        if (obj != null) {
            Asn1Stream sequence = Asn1Stream.fromObject(obj);
            TaggedSequence result = new TaggedSequence();
            boolean definite = true;
            result.definiteLength = true;
            Enumeration<?> e = sequence.getObjects();
            // The first element is cast to Identifier, so any other type there throws
            // ClassCastException.
            result.identifier = (Identifier) e.nextElement();
            if (e.hasMoreElements()) {
                // Only a second element is read; any elements after it are ignored.
                result.taggedObject = ((TaggedObject) e.nextElement()).getBaseObject();
            }
            // Any sequence that is not a DefiniteSequence is recorded as indefinite, so
            // re-encoding keeps the input's form.
            if (!(sequence instanceof DefiniteSequence)) {
                definite = false;
            }
            result.definiteLength = definite;
            return result;
        }
        return null;
    }

    @Override
    public final EncodedPrimitive toASN1Primitive() {
        EncodableList list = new EncodableList(2);
        list.add(this.identifier);
        if (this.taggedObject != null) {
            // Leaves out the tagged entry when there is no object, giving a one-element sequence.
            list.add(new TaggedEntry(true, 0, this.taggedObject));
        }
        if (this.definiteLength) {
            return new DefiniteSequence(list);
        }
        EncodableSequence sequence = new EncodableSequence(list);
        sequence.cachedLength = -1;
        return sequence;
    }

    /**
     * Used by getInstance, which sets every field itself after construction.
     */
    public TaggedSequence() {
    }
}
