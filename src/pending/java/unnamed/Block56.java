/*
 * Holds its own 56-byte copy. The one-argument form rejects any other length. The offset form
 * copies 56 bytes starting at offset, and arraycopy throws if fewer remain.
 */
package unnamed;

public final class Block56 extends SensitiveBase {
    public final byte[] data;

    public Block56(byte[] buffer) {
        this(0, Block56.checkLength(buffer));
    }

    public Block56(int offset, byte[] buffer) {
        super(false);
        this.data = new byte[0x38];
        System.arraycopy(buffer, offset, this.data, 0, 0x38);
    }

    private static byte[] checkLength(byte[] buffer) {
        if(buffer.length != 0x38) {
            throw new IllegalArgumentException("\'buf\' must have length 56");
        }
        return buffer;
    }
}
