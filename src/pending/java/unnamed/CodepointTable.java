/*
 * Reads one entry of a flat table kept in a ByteBuffer. getTableReader finds entry number offset
 * in a vector of the parent table and points a per-thread reader at it. getCodepoint and toString
 * then read that entry's fields through the reader. A zero from getShortAt is treated as a missing
 * field, which gives 0 or an empty codepoint list.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CodepointTable {
    public final EventBus2 table;
    public final int offset;
    public volatile int cachedIndex = 0;
    /**
     * One reader per thread is reused by every CodepointTable, and each getTableReader call
     * repositions it; do not keep a reader across calls for another entry.
     */
    public static final ThreadLocal CACHE = new ThreadLocal();

    public CodepointTable(EventBus2 table, int index) {
        this.table = table;
        this.offset = index;
    }

    public final int getCodepoint(int index) {
        HashIterator reader = this.getTableReader();
        // Field 16 holds a relative offset to the codepoint vector. Element index sits after the
        // 4-byte length, so index 2 is read at vectorStart + 12. The index is not checked against
        // the length.
        int vtableOffset = reader.getShortAt(16);
        if (vtableOffset != 0) {
            ByteBuffer buffer = (ByteBuffer)reader.map;
            int vectorStart = vtableOffset + reader.nextIndex + buffer.getInt(vtableOffset + reader.nextIndex);
            return buffer.getInt(vectorStart + 4 + 4 * index);
        }
        return 0;
    }

    // Reuses one reader per thread and points it at this entry of the table.
    public final TableEntry getTableReader() {
        TableEntry reader = (TableEntry)CACHE.get();
        if (reader == null) {
            reader = new TableEntry();
            CACHE.set(reader);
        }

        HashIterator tableAccessor = (TableList)this.table.tertiary;
        // Field 6 of the parent table locates its entry vector. After the 4-byte length, each
        // element is a 4-byte offset relative to its own position, so entry number offset is found
        // at array + 4*offset.
        int vtableOffset = tableAccessor.getShortAt(6);
        if (vtableOffset != 0) {
            int vectorOffset = vtableOffset + tableAccessor.nextIndex;
            int array = vectorOffset + ((ByteBuffer)tableAccessor.map).getInt(vectorOffset) + 4;
            int codepointTable = array + 4 * this.offset;
            int codepointTableOffset = codepointTable + ((ByteBuffer)tableAccessor.map).getInt(codepointTable);
            ByteBuffer codepointBuffer = (ByteBuffer)tableAccessor.map;
            reader.map = codepointBuffer;
            if (codepointBuffer != null) {
                reader.nextIndex = codepointTableOffset;
                // The entry's vtable lies at the entry's start minus the int stored there, and the
                // vtable's first short is its size.
                reader.vtableStart = reader.nextIndex - codepointBuffer.getInt(reader.nextIndex);
                reader.vtableSize = ((ByteBuffer)reader.map).getShort(reader.vtableStart);
            } else {
                reader.nextIndex = 0;
                reader.vtableStart = 0;
                reader.vtableSize = 0;
            }
        }

        return reader;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");

        HashIterator idReader = this.getTableReader();
        // Field 4 is printed in hex as the id, or 0 when missing.
        int idOffset = idReader.getShortAt(4);
        sb.append(Integer.toHexString(idOffset != 0 ? ((ByteBuffer)idReader.map).getInt(idOffset + idReader.nextIndex) : 0));
        sb.append(", codepoints:");

        HashIterator codepointReader = this.getTableReader();
        int vectorOffset = codepointReader.getShortAt(16);
        int codepointCount;
        if (vectorOffset != 0) {
            int vectorStart = vectorOffset + codepointReader.nextIndex;
            // The count is the vector's 4-byte length prefix; each codepoint is then appended in
            // hex followed by a space, for example "1f600 ".
            int length = vectorStart + ((ByteBuffer)codepointReader.map).getInt(vectorStart);
            codepointCount = ((ByteBuffer)codepointReader.map).getInt(length);
        } else {
            codepointCount = 0;
        }

        for(int i = 0; i < codepointCount; i++) {
            sb.append(Integer.toHexString(this.getCodepoint(i)));
            sb.append(" ");
        }

        return sb.toString();
    }
}
