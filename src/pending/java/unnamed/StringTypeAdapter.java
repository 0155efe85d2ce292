/*
 * Writes and reads one nullable string as a 4-byte-aligned pointer in the main stream, with the
 * characters in the stream's deferred part. The type byte selects a switch branch, but the three
 * branches run identical steps, so every type value gives the same encoding.
 */
package unnamed;

public final class StringTypeAdapter extends ArrayUtil {
    public final byte type;
    public String value;

    public StringTypeAdapter(final byte type) {
        this.type = type;
    }

    // The string itself travels in the deferred part, after its pointer.
    @Override
    public final void writeToParcel(final ProtocolStream stream) {
        switch (this.type) {
            case 0: {
                // Aligning first on both sides keeps the padding the writer adds equal to the
                // padding the reader skips before the pointer.
                stream.align(4);
                stream.writePointer(this.value);
                final String value = this.value;
                // For a null value only the pointer is written and nothing goes to the deferred
                // part.
                if (value != null) {
                    stream.deferred.writeString(value);
                }
                break;
            }
            case 1: {
                stream.align(4);
                stream.writePointer(this.value);
                final String value = this.value;
                if (value != null) {
                    stream.deferred.writeString(value);
                }
                break;
            }
            default: {
                stream.align(4);
                stream.writePointer(this.value);
                final String value = this.value;
                if (value != null) {
                    stream.deferred.writeString(value);
                }
                break;
            }
        }
    }

    @Override
    public final void readFromParcel(final ProtocolStream stream) throws InvalidProtocolException {
        switch (this.type) {
            case 0: {
                stream.align(4);
                // A zero pointer leaves value untouched rather than setting it to null, so reading
                // into a reused instance keeps its previous string.
                if (stream.readPointer() != 0) {
                    this.value = stream.deferred.readString();
                    break;
                }
                break;
            }
            case 1: {
                stream.align(4);
                if (stream.readPointer() != 0) {
                    this.value = stream.deferred.readString();
                    break;
                }
                break;
            }
            default: {
                stream.align(4);
                if (stream.readPointer() != 0) {
                    this.value = stream.deferred.readString();
                    break;
                }
                break;
            }
        }
    }
}
