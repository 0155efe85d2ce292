/*
 * Holds the three HKDF inputs. The input keying material is required. An absent or empty salt is
 * stored as null, and a null info becomes an empty array. Each supplied array passes through
 * g83.i.
 */
package unnamed;

public final class HkdfParameters
implements gq0 {
    public final byte[] ikm;
    public final byte[] salt;
    public final byte[] info;

    public HkdfParameters(byte[] ikm, byte[] salt, byte[] info) {
        if (ikm == null) {
            KeyFactory2.throwIllegalArgumentText("IKM (input keying material) should not be null");
            throw null;
        }
        this.ikm = g83.i(ikm);
        if (salt != null && salt.length != 0) {
            this.salt = g83.i(salt);
        } else {
            this.salt = null;
        }
        if (info == null) {
            this.info = new byte[]{};
        } else {
            this.info = g83.i(info);
        }
    }
}
