/*
 * Input stream wrapper that hands out the underlying bytes two positions late, so it can spot a
 * pair of zero bytes and treat that pair as the end of the data instead of returning it. While
 * skipEnabled is set, each single-byte read first checks the two held bytes. Once both are zero,
 * it sets endReached, calls onEndReached and returns -1 from then on. If the source ends before
 * such a pair appears, KeyFactory2.throwEof is called.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class PaddingSkippingInputStream extends BaseInputStream {

    public boolean endReached;
    public boolean skipEnabled;
    // Two bytes are held back so that a 0x00 0x00 pair can be recognised as the end
    public int pendingByte;
    public int nextByte;

    public PaddingSkippingInputStream(InputStream stream, int size) {
        super(stream, size);
        this.endReached = false;
        this.skipEnabled = true;

        try {
            // Two bytes are read up front to fill the lookahead. A source shorter than two bytes
            // goes to throwEof.
            this.pendingByte = stream.read();
            this.nextByte = stream.read();
            if (this.nextByte < 0) {
                KeyFactory2.throwEof();
                throw null;
            } else {
                this.checkEndReached();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final boolean checkEndReached() {
        if (!this.endReached && this.skipEnabled) {
            if (this.pendingByte == 0 && this.nextByte == 0) {
                this.endReached = true;
                this.onEndReached();
            }
        }

        return this.endReached;
    }

    @Override
    public final int read() throws IOException {
        // Example: for the source 41 42 00 00, the constructor holds 41,42. The first read returns
        // 41 and holds 42,00, the second returns 42 and holds 00,00, and the third returns -1.
        int result;
        if (this.checkEndReached()) {
            result = -1;
        } else {
            InputStream source = this.in;
            int value = source.read();
            if (value >= 0) {
                int previous = this.pendingByte;
                this.pendingByte = this.nextByte;
                this.nextByte = value;
                result = previous;
            } else {
                KeyFactory2.throwEof();
                result = 0;
            }
        }

        return result;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int result;
        // The base class read is used while skipEnabled is set, or when the buffer has no room for
        // the two held bytes plus at least one new byte.
        if (this.skipEnabled || length < 3) {
            result = super.read(buffer, offset, length);
        } else {
            if (this.endReached) {
                result = -1;
            } else {
                InputStream source = this.in;
                // New bytes go after the two held bytes, which are placed first, and the lookahead
                // is then refilled from the bytes that follow, so order is kept. For example,
                // length 10 reads up to 8 new bytes and returns count + 2.
                int count = source.read(buffer, offset + 2, length - 2);
                if (count >= 0) {
                    buffer[offset] = (byte) this.pendingByte;
                    buffer[offset + 1] = (byte) this.nextByte;
                    this.pendingByte = source.read();
                    this.nextByte = source.read();
                    if (this.nextByte >= 0) {
                        result = count + 2;
                    } else {
                        KeyFactory2.throwEof();
                        result = 0;
                    }
                } else {
                    KeyFactory2.throwEof();
                    result = 0;
                }
            }
        }

        return result;
    }

    /**
     * Throws any Throwable unchecked, so the constructor can pass on checked exceptions without
     * declaring them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
