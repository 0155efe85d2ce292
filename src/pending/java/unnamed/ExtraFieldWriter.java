/*
 * Writes an extra-field block from dosTime: writeFields stores dosTime at offset and -1 through
 * writeUnsetTime at offset + 2, then returns 6. All three read methods ignore their input and
 * return 0.
 */
package unnamed;

public final class ExtraFieldWriter extends ByteReader {
    public int dosTime;

    @Override // unnamed.ByteReader
    public final int readCentral(int offset, byte[] buffer) {
        return 0;
    }

    @Override // unnamed.ByteReader
    public final int readEnd(int offset, byte[] buffer) {
        return 0;
    }

    @Override // unnamed.ByteReader
    public final int readLocal(int offset, byte[] buffer) {
        return 0;
    }

    @Override
    public final String toString() {
        // Appends dosTime after the superclass text, followed by a fixed lastWriteTime of 0.
        return new String(StringBuilderUtils.appendTail(new StringBuilder("").append(super.toString()).append(""), this.dosTime,
                ",lastWriteTime=0]"));
    }

    @Override // unnamed.ByteReader
    public final int writeFields(int offset, byte[] buffer) {
        ByteReader.writeDosTime(buffer, this.dosTime, offset);
        ByteReader.writeUnsetTime(buffer, -1L, offset + 2);
        return 6;
    }
}
