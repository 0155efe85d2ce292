/*
 * Stores key data checked to be exactly 1088 bytes; any other length goes to
 * KeyFactory2.throwIllegalArgumentText first.
 */
package unnamed;

public final class NtruKeyParameters extends BaseKeyParameters {
    public final byte[] keyBytes;

    public NtruKeyParameters(String id, byte[] keyData) {
        super(true, id);

        if (keyData.length != 1088) {
            KeyFactory2.throwIllegalArgumentText("'keyData' has invalid length");
        }

        this.keyBytes = ArrayUtil.cloneBytes(keyData);
    }
}
