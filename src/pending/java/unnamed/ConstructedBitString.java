/*
 * Encodes an ASN.1 BIT STRING whose data array holds the pad-bit count first, then the content
 * bytes. Content of up to 999 bytes is written in primitive form with a definite length. Longer
 * content, or a string built from nested parts, is written in constructed form with an indefinite
 * length. getSerializedSize must predict exactly the bytes writeTo emits.
 */
package unnamed;

public final class ConstructedBitString extends BitStringBase {
    // data bytes per chunk when written in constructed form
    private static final int    SIZE = 999;

    public final BitStringBase[] nested; // may be null

    public ConstructedBitString(int byteLength, byte[] string) {
        super(byteLength, string);

        this.nested = null;
    }

    public ConstructedBitString(BitStringBase[] nested) {
        super(concatBits(nested));

        this.nested = nested;
    }

    public static byte[] concatBits(BitStringBase[] nested) {
        int length = nested.length;
        if (length != 0) {
            if (length != 1) {
                byte padBits = 0;
                int totalDataLength = 0;

                // Every part except the last must have zero pad bits, since padding may only sit
                // at the very end of the joined bits.
                for (int i = 0; i != length - 1; i++) {
                    byte[] oct = nested[i].data;
                    if (oct[0] != 0) {
                        ErrorUtil.fail("only the last nested bitstring can have padding");
                        return null;
                    }
                    totalDataLength += oct.length - 1;
                }

                byte[] lastOct = nested[length - 1].data;

                padBits = lastOct[0];
                // The last part's full length, pad byte included, reserves the single leading pad
                // byte. For example, parts [0,A,B] and [3,C] give a length of 2+2=4 and the result
                // [3,A,B,C].
                totalDataLength += lastOct.length;

                byte[] bytes = new byte[totalDataLength];

                bytes[0] = padBits;
                int   pos = 1;
                for (int i = 0; i < length; i++) {
                    byte[] data = nested[i].data;
                    int    size = data.length - 1;
                    System.arraycopy(data, 1, bytes, pos, size);
                    pos += size;
                }

                return bytes;
            } else {
                return nested[0].data;
            }
        } else {
            return EMPTY;
        }
    }

    @Override
    public final void writeTo(Asn1OutputStream ao, boolean withID) {
        if (!isFixedLength()) {
            final int length = data.length;

            ao.writeIdentifier(3, withID);
            ao.writeLength(length);
            ao.writeBytes(data, 0, length);
        } else {
            // Tag 35 marks a constructed BIT STRING and 0x80 an indefinite length, which is closed
            // by the two zero bytes written at the end.
            ao.writeIdentifier(35, withID);
            ao.writeByte(0x80);

            if (nested != null) {
                ao.writeElements(nested);
            } else if (data.length >= 2) {
                byte padBits = data[0];
                int length   = data.length;
                int cSize    = length - 1;
                // Splits the content into 999-byte chunks, each a primitive BIT STRING of length
                // 1000 with pad 0; only the final chunk carries the real pad bits. With 2500 data
                // bytes, full chunks start at offsets 1 and 1000, then the last 501 bytes are
                // written from offset 1999.
                while (cSize > SIZE) {
                    ao.writeByte(3);
                    ao.writeLength(SIZE + 1);
                    ao.writeByte(0);
                    ao.writeBytes(data, length - cSize, SIZE);
                    cSize -= SIZE;
                }
                ao.writeByte(3);
                ao.writeLength(cSize + 1);
                ao.writeByte(padBits);
                ao.writeBytes(data, length - cSize, cSize);
            }

            ao.writeByte(0);
            ao.writeByte(0);
        }
    }

    @Override
    public final boolean isFixedLength() {
        // True selects the constructed form: any nested string, or data over 1000 bytes (more than
        // 999 content bytes).
        return nested != null || data.length > 1000;
    }

    @Override
    public final int getSerializedSize(boolean withID) {
        if (!isFixedLength()) {
            return Asn1OutputStream.getLengthOfEncoding(data.length, withID);
        } else {
            // These three bytes cover the 0x80 length byte and the two end-of-contents zeros.
            int contentsLength = 3;

            if (withID) {
                contentsLength += 1;
            }

            if (nested != null) {
                for (int i = 0; i != nested.length; i++) {
                    contentsLength += nested[i].getSerializedSize(true);
                }
            } else if (data.length >= 2) {
                // Counts full 999-byte chunks the same way writeTo does. For example, 2500 data
                // bytes give (2500-2)/999 = 2 full chunks, and a last chunk of 2500-1998 = 502
                // bytes, which is 501 content bytes plus the pad byte.
                int cSize = (data.length - 2) / SIZE;

                contentsLength += Asn1OutputStream.getLengthOfEncoding(SIZE + 1, true) * cSize;
                contentsLength += Asn1OutputStream.getLengthOfEncoding((data.length - (cSize * SIZE)), true);
            }

            return contentsLength;
        }
    }
}
