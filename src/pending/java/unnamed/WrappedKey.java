/*
 * Wraps an octet content value as an encoded primitive registered under tag descriptor 12, and
 * compares and hashes it by the raw content bytes. Encoding goes through the EncodingWriter, the
 * size comes from the octet content, and the value reports itself as variable length and as its
 * own canonical and normalized form.
 */
package unnamed;

public final class WrappedKey extends EncodedPrimitive {
    public static final TagDescriptor TYPE = new TagDescriptor(WrappedKey.class, (byte) 12);
    public final OctetContent key;

    public WrappedKey(OctetContent key) {
        this.key = key;
    }

    @Override
    public final int hashCode() {
        // Complementing the array hash keeps equal contents hashing alike while giving a value
        // different from the plain array hash.
        return ~CommonUtils.arrayHashCode(this.key.content);
    }

    @Override
    public final boolean isEqualTo(EncodedPrimitive n) {
        if (!(n instanceof WrappedKey)) {
            return false;
        }
        // Only another WrappedKey can match, and the match is by key content, not by object
        // identity.
        return this.key.contentEquals(((WrappedKey) n).key);
    }

    @Override
    public final void writeTo(EncodingWriter writer, boolean withTag) {
        writer.writeBoolean(7, withTag);
        writer.writeObject(25, false, this.key.content);
    }

    @Override
    public final boolean isFixedLength() {
        return false;
    }

    @Override
    public final int getSerializedSize(boolean withTag) {
        return this.key.encodedLength(withTag);
    }

    @Override
    public final EncodedPrimitive getCanonical() {
        return this;
    }

    @Override
    public final EncodedPrimitive getNormalized() {
        return this;
    }
}
