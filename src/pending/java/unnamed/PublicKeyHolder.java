/*
 * Holds the bytes of an Mqom2 public key. The length must equal the parameters'
 * computeSignatureLength(), and any other length calls KeyErrors.lengthMismatch and throws instead
 * of storing the key.
 */
package unnamed;

public final class PublicKeyHolder extends BaseKeyHolder {
    public final byte[] keyBytes;

    public PublicKeyHolder(Mqom2Parameters mqom2Parameters, byte[] bArr) {
        super(mqom2Parameters, false);
        if (bArr.length != mqom2Parameters.computeSignatureLength()) {
            KeyErrors.lengthMismatch("public key length wrong for ", mqom2Parameters.name, mqom2Parameters.computeSignatureLength(), bArr.length);
            throw null;
        }
        this.keyBytes = ArrayUtil.i(bArr);
    }
}
