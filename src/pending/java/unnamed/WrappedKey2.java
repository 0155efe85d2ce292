/*
 * Holds key and payload byte arrays for a Level2 key, given either separately or split from one
 * array.
 */
package unnamed;

public final class WrappedKey2 extends BaseKeyHolder {
    public final byte[] key;
    public final byte[] payload;

    public WrappedKey2(Level2 key, byte[] rawValue) {
        super(key, false);
        // rawValue is split at offset 32: the range before it goes to key and the rest to payload.
        this.key = ArrayUtil.copyRange(rawValue, 0, 32);
        this.payload = ArrayUtil.copyRange(rawValue, 32, rawValue.length);
    }

    public WrappedKey2(Level2 key, byte[] k, byte[] rpc) {
        super(key, false);
        this.key = ArrayUtil.copyOf(k);
        this.payload = ArrayUtil.copyOf(rpc);
    }
}
