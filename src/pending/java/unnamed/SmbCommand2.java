/*
 * One class covers several SMB messages, chosen by the kind byte: toString labels 0 a blank
 * response, 1 a negotiate, 2 a query-information and any other value a tree disconnect. Only
 * writeBytesWireFormat produces output, and only for kinds 1 and 2. Every read method and the
 * parameter-word writer return 0 for all kinds.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SmbCommand2 extends ByteReader {
    public final byte kind;

    public SmbCommand2(byte b) {
        this.kind = b;
    }

    @Override
    public final int writeBytesWireFormat(int bufferIndex, byte[] dst) {
        byte[] bytes;
        // Returns the number of bytes written to dst, starting at bufferIndex.
        switch (this.kind) {
            case 0:
                return 0;
            case 1:
                int i = 0;
                try {
                    // Kind 1 copies the ASCII bytes of its string into dst at bufferIndex and
                    // returns their count; an UnsupportedEncodingException writes nothing and
                    // returns 0.
                    bytes = "".getBytes("ASCII");
                } catch (UnsupportedEncodingException e) {
                    return i;
                }
                System.arraycopy(bytes, 0, dst, bufferIndex, bytes.length);
                i = bytes.length;
                return i;
            case 2:
                int i2 = bufferIndex + 1;
                // Kind 2 writes one prefix byte of value 4, then the filename through writeString
                // starting at the next index.
                dst[bufferIndex] = 4;
                // The total includes the prefix byte: with bufferIndex 10 and writeString
                // returning 8, the result is 8 + 11 - 10 = 9.
                return writeString(this.filename, dst, i2, this.flags) + i2 - bufferIndex;
            default:
                return 0;
        }
    }

    @Override
    public final int readBytesWireFormat(int dst, byte[] source) {
        // No kind reads any bytes; 0 reports that nothing was consumed.
        switch (this.kind) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final int readParameterWordsWireFormat(int dst, byte[] source) {
        switch (this.kind) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return new String(StringUtils.concat(new StringBuilder("SmbComBlankResponse["), super.toString(), "]"));
            case 1:
                StringBuilder sb = new StringBuilder("SmbComNegotiate[");
                sb.append(super.toString());
                sb.append(",wordCount=");
                // Only wordCount varies here; the dialects text is fixed.
                return new String(StringUtils.concatWithInt(sb, this.wordCount, ",dialects=NT LM 0.12]"));
            case 2:
                StringBuilder sb2 = new StringBuilder("SmbComQueryInformation[");
                sb2.append(super.toString());
                sb2.append(",filename=");
                return new String(StringUtils.concat(sb2, this.filename, "]"));
            default:
                return new String(StringUtils.concat(new StringBuilder("SmbComTreeDisconnect["), super.toString(), "]"));
        }
    }

    @Override
    public final int writeParameterWordsWireFormat(int dst, byte[] bArr) {
        switch (this.kind) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 0;
            default:
                return 0;
        }
    }
}
