/*
 * Wraps a byte array as a ByteSequence whose contents start at getOffset(), which is zero here,
 * and span the whole array. Equality checks sizes first, defers to the other object's equals when
 * it is a different ByteSequence type, and compares cached hashes before comparing bytes one by
 * one.
 */
package unnamed;

import java.util.Iterator;

public class ByteArrayBytes extends ByteSequence {
    public final byte[] bytes;

    public ByteArrayBytes(byte[] bytes) {
        // hash starts at 0, and getClass() forces a NullPointerException for a null array before
        // it is stored.
        this.hash = 0;
        bytes.getClass();
        this.bytes = bytes;
    }

    @Override // unnamed.ByteSequence
    public byte byteAt(int index) {
        return this.bytes[index];
    }

    @Override // unnamed.ByteSequence
    public void copyTo(int length, byte[] target) {
        // Copies the first length bytes into target from index 0; System.arraycopy throws
        // IndexOutOfBoundsException if length exceeds either array.
        System.arraycopy(this.bytes, 0, target, 0, length);
    }

    @Override // unnamed.ByteSequence
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ByteSequence) || size() != ((ByteSequence) object).size()) {
            return false;
        }
        if (size() == 0) {
            return true;
        }
        // A different ByteSequence type of equal size decides equality through its own equals.
        if (!(object instanceof ByteArrayBytes)) {
            return object.equals(this);
        }
        ByteArrayBytes other = (ByteArrayBytes) object;
        int hash = this.hash;
        int otherHash = other.hash;
        // Two nonzero cached hashes that differ prove inequality without a scan. Otherwise bytes
        // are compared pairwise from each offset, so {1,2} against {1,3} fails at the second byte.
        if (hash == 0 || otherHash == 0 || hash == otherHash) {
            int size = size();
            if (size > other.size()) {
                throw new IllegalArgumentException("Length too large: " + size + size());
            }
            if (size > other.size()) {
                throw new IllegalArgumentException(StringUtils.startBuilder(size, "Ran off end of other: 0, ", ", ")
                        .append(other.size()).toString());
            }
            byte[] otherBytes = other.bytes;
            int end = getOffset() + size;
            int start = getOffset();
            int otherIndex = other.getOffset();
            for (int index = start; index < end; index++) {
                if (this.bytes[index] != otherBytes[otherIndex]) {
                    return false;
                }
                otherIndex++;
            }
            return true;
        }
        return false;
    }

    public int getOffset() {
        return 0;
    }

    public byte internalByteAt(int index) {
        return this.bytes[index];
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new ByteIterator(this);
    }

    @Override // unnamed.ByteSequence
    public int size() {
        return this.bytes.length;
    }
}
