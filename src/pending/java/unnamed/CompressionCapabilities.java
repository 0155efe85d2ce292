/*
 * Reads and writes the compression capabilities negotiate context as a count, padding and a list
 * of 16-bit algorithm values. Each value is mapped to Smb3CompressionAlgorithm on read and written
 * back from its value field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("WeakerAccess")

public final class CompressionCapabilities extends NegotiateContext {

    public ArrayList compressionAlgorithms;

    public CompressionCapabilities(ElementContext context) {
        super(context);
    }

    public final void read(PacketWriter slice) throws p10 {
        final int count = slice.encoder.readCount(slice);
        // Skips the 2 plus 4 bytes that follow the count; write fills the same spots with zeroes.
        slice.skip(2);
        slice.skip(4);

        for (int i = 0; i < count; i++) {
            final int value = slice.encoder.readCount(slice);

            Smb3CompressionAlgorithm algorithm = (Smb3CompressionAlgorithm) n65.fromValue(value, Smb3CompressionAlgorithm.class, null);

            // A value with no matching algorithm aborts the whole read instead of being skipped.
            if (algorithm == null) {
                throw new IllegalStateException(String.format("Unknown SMB3CompressionAlgorithm with value '%d'", value));
            }

            this.compressionAlgorithms.add(algorithm);
        }
    }

    public final int write(PacketWriter dst)
    {
        if (this.compressionAlgorithms == null)
        {
            KeyFactory2.throwIllegalState("Cannot write a null compressionAlgorithms array");
            return 0;
        }

        dst.writeShort(compressionAlgorithms.size());
        dst.writeZeroes16();
        dst.writeZeroes32();

        Iterator<Smb3CompressionAlgorithm> it = compressionAlgorithms.iterator();
        while (it.hasNext())
        {
            dst.writeShort((int)it.next().value);
        }

        // Byte length of the context data: an 8-byte header plus 2 bytes per algorithm, so 3
        // algorithms give 14.
        return compressionAlgorithms.size() * 2 + 8;
    }

}
