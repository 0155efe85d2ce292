/*
 * A byte sequence backed by a single byte array. Reads, size, copies, writes and partial hashes
 * all come straight from that array. substring returns the shared EMPTY value or a ByteSlice over
 * the same array. equalsSegment compares contents directly with other array-backed or slice
 * sequences and hands any other type back to that sequence's own comparison.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayByteString extends ByteSequence {

    /**
     * Held by reference, so any later change the caller makes to this array shows through every
     * read.
     */
    public final byte[] bytes;

    public ArrayByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public ByteSequence substring(int beginIndex, int endIndex) {
        int length = bytes.length;
        // The checked end decides the result: 0 returns the shared EMPTY sequence, and any other
        // value returns a ByteSlice built on this same array.
        int checkedEndIndex = ByteSequence.checkRange(0, endIndex, length);

        if (checkedEndIndex == 0) {
            return ByteSequence.EMPTY;
        } else {
            return new ByteSlice(bytes, 0, checkedEndIndex);
        }
    }

    @Override
    public void copyTo(int count, byte[] target) {
        // count must not exceed either array's length, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(bytes, 0, target, 0, count);
    }

    @Override
    public void writeTo(CodedWriter writer) throws InvalidProtocolException {
        // The whole array is written in one call, from offset 0 through its full length.
        writer.write(bytes, 0, bytes.length);
    }

    @Override
    public boolean equalsSegment(ByteSequence other) {
        if (other instanceof ArrayByteString) {
            // Arrays.equals requires the same length and the same bytes, so a 3-byte and a 4-byte
            // array never match.
            return Arrays.equals(this.bytes, ((ArrayByteString) other).bytes);
        }
        if (other instanceof ByteSlice) {
            ByteSlice segment = (ByteSlice) other;
            int otherSize = segment.length;
            int offset = bytes.length;
            if (offset > otherSize) {
                throw new IllegalArgumentException("Length too large: " + offset + offset);
            }
            if (offset <= otherSize) {

                if (other instanceof ArrayByteString) {
                    return ByteSequence.rangeEquals(this.bytes, 0, 0, ((ArrayByteString) other).bytes, offset);
                } else if (other instanceof ByteSlice) {
                    // Compares this array from index 0 against the slice's bytes starting at the
                    // slice's own offset, over this array's full length.
                    return ByteSequence.rangeEquals(this.bytes, 0, segment.offset, segment.bytes, offset);
                } else {
                    return other.substring(0, offset).equals(substring(0, offset));
                }
            } else {
                KeyFactory2.throwIllegalArgumentText(MessageText.format(offset, otherSize, "Ran off end of other: 0, ", ", "));
                return false;
            }
        } else {
            // For any other sequence type, that sequence's own equalsSegment makes the decision.
            return other.equalsSegment(this);
        }
    }

    @Override
    public int partialHash(int i2, int i3) {
        // Delegates to HashUtil over the backing array with offset 0.
        return HashUtil.partialHash(bytes, i2, 0, i3);
    }
}
