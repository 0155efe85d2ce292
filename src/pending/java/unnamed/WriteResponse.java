/*
 * Reads an SMB write response. Only the count field carries data; the padding, data and
 * remaining-bytes reads consume nothing and return 0.
 */
package unnamed;

public final class WriteResponse extends ByteReader {
    public long count;

    @Override
    public final int readPadding(int index, byte[] buffer) {
        return 0;
    }

    @Override
    public final int readCount(int index, byte[] buffer) {
        // Masking with 65535L keeps the low 16 bits whatever sign readInt16 gives, so count ranges
        // from 0 to 65535.
        this.count = ByteReader.readInt16(index, buffer) & 65535L;
        return 8;
    }

    @Override
    public final int readData(int index, byte[] buffer) {
        return 0;
    }

    @Override
    public final int readBytesRemaining(int index, byte[] buffer) {
        return 0;
    }

    @Override
    public final String toString() {
        return new String(new StringBuilder("SmbComWriteResponse[").append(super.toString()).append(",count=").append(this.count).append("]").toString());
    }
}
