/*
 * Wraps a byte array so it can act as a map or sort key by content: equality and hash follow the
 * bytes, ordering compares length first and then bytes, and the text form comes from
 * ByteUtils.bytesToHex.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey implements Comparable {
    public final byte[] bytes;

    public ByteArrayKey(byte[] bArr) {
        // Copies the input so later changes to the caller's array cannot shift this key's hash or
        // order; a null array throws here.
        this.bytes = Arrays.copyOf(bArr, bArr.length);
    }

    @Override
    public final int compareTo(Object obj) {
        ByteArrayKey byteArrayKey = (ByteArrayKey) obj;
        byte[] bArr = this.bytes;
        int length = bArr.length;
        byte[] bArr2 = byteArrayKey.bytes;
        // Length decides first, so a 2-byte key sorts before any 3-byte key whatever their
        // contents.
        if (length != bArr2.length) {
            return bArr.length - bArr2.length;
        }
        for (int i = 0; i < this.bytes.length; i++) {
            byte b = byteArrayKey.bytes[i];
            byte b2 = this.bytes[i];
            if (b2 != b) {
                // Bytes are signed, so 0x80 (-128) sorts before 0x01; the difference of two bytes
                // always fits in an int.
                return b2 - b;
            }
        }
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteArrayKey)) {
            return false;
        }
        return Arrays.equals(this.bytes, ((ByteArrayKey) obj).bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        return ByteUtils.bytesToHex(this.bytes);
    }
}
