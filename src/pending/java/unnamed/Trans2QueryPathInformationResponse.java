/*
 * Decodes the body of a Trans2 query-path-information response into one of two fixed-layout
 * records and stores it in result. The caller sets infoLevel first; parse then picks the decoder
 * by that value and returns how many bytes it consumed.
 */
package unnamed;

public final class Trans2QueryPathInformationResponse extends SmbResponse
{

    /**
     * Not read from the buffer here; it must be set before parse is called, because it selects the
     * decoder.
     */
    public short infoLevel;
    public QueryPathInfo result;

    /**
     * Always 2, whatever the buffer holds.
     */
    public final int getLength(byte[] buf)
    {
        return 2;
    }

    /**
     * Decodes by infoLevel and returns the byte count consumed: 34 for 0x101, 22 for 0x102, 0 for
     * any other level, which leaves result unchanged.
     */
    public final int parse (byte[] termMask, int off, int len)
    {
        if( this.infoLevel == 0x101 )
        {
            // The buffer must hold 34 bytes from off, or reading off + 33 throws
            // ArrayIndexOutOfBoundsException.
            final Trans2QueryPathInfoRecordB recordB = new Trans2QueryPathInfoRecordB();
            recordB.allocationSize = ByteReader.readUInt64(off, termMask);
            recordB.endOfFile = ByteReader.readUInt64(off + 8, termMask);
            recordB.numberOfLinks = ByteReader.readUInt64(off + 16, termMask);
            recordB.indexNumber = ByteReader.readUInt64(off + 24, termMask);
            // A 16-bit value, low byte first: bytes 0x10, 0x00 give 16.
            recordB.attributes = ( termMask[ off + 32 ] & 0xff ) | ( ( termMask[ off + 33 ] & 0xff ) << 8 );
            this.result = recordB;
            off += 34;
            // Always 34; off is advanced only locally.
            return off - (off - 34);
        }
        if (this.infoLevel == 0x102) {
            final Trans2QueryPathInfoRecordA recordA = new Trans2QueryPathInfoRecordA();
            recordA.creationTime = ByteReader.readInt64(off, termMask);
            recordA.lastAccessTime = ByteReader.readInt64(off + 8, termMask);
            // Only 4 bytes are read here, so the two flag bytes follow at off + 20 and off + 21.
            recordA.lastWriteTime = ByteReader.readInt32(off + 16, termMask);
            // Any non-zero byte counts as true.
            recordA.deletePending = ( termMask[ off + 20 ] & 0xff ) > 0;
            recordA.directory  = ( termMask[ off + 21 ] & 0xff ) > 0;
            this.result = recordA;
            off += 22;
            // Always 22.
            return off - (off - 22);
        }
        return 0;
    }

    public final String toString()
    {
        // Shows only the superclass text, not infoLevel or result.
        final StringBuilder buffer = new StringBuilder( "Trans2QueryPathInformationResponse[" );

        buffer.append( super.toString() );

        buffer.append( "]" );
        return buffer.toString();
    }

}
