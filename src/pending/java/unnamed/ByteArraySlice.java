/*
 * A view onto part of a byte array: offset and length choose the window. byteAt checks the index
 * against length, while internalByteAt and copyTo add offset to the index without checks.
 */
package unnamed;

public final class ByteArraySlice extends ByteArrayBytes {
    public final int offset;
    public final int length;

    public ByteArraySlice(byte[] bArr, int offset, int length) {
        super(bArr);
        // The window is checked against the array once, here, through ByteString.checkBounds.
        ByteString.checkBounds(offset, offset + length, bArr.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        int i2 = this.length;
        // One test covers both ends: OR-ing index with length - (index + 1) is negative when index
        // < 0 or index >= length, so length 4 and index 4 gives -1.
        if (((i2 - (index + 1)) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(Preconditions.format("Index < 0: ", index));
            }
            throw new ArrayIndexOutOfBoundsException(Preconditions.formatPair(index, i2, "Index > length: ", ", "));
        }
        return this.bytes[this.offset + index];
    }

    @Override
    public final void copyTo(int dstSize, byte[] dst) {
        // Copies the first dstSize bytes of the window to the start of dst.
        System.arraycopy(this.bytes, this.offset, dst, 0, dstSize);
    }

    @Override
    public final int getOffset() {
        return this.offset;
    }

    @Override
    public final byte internalByteAt(int index) {
        // No range check; an index outside the window reads neighbouring array bytes or throws.
        return this.bytes[this.offset + index];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
