/*
 * Hands the first 25 bytes, zero-padded if shorter, to ByteSource while getBytes returns the full
 * array passed in.
 */
package unnamed;

import java.util.Arrays;

public final class ByteSeed extends ByteSource {
    public final byte[] bytes;
    public ByteSeed(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
