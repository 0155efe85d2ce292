/*
 * Abstract base that pairs the sensitive flag held by SensitiveBase with an optional
 * PublicKeyParams. Equality and hashing both depend on the flag and the key.
 */
package unnamed;

public abstract class KeyParamsBase extends SensitiveBase {
    public final PublicKeyParams key;

    public KeyParamsBase(boolean z, PublicKeyParams publicKeyParams) {
        super(z);
        this.key = publicKeyParams;
    }

    @Override
    public boolean equals(Object obj) {
        // The sensitive flags must match; then two null keys count as equal, otherwise key.equals
        // decides.
        if (!(obj instanceof KeyParamsBase) || ((KeyParamsBase) obj).sensitive != this.sensitive) {
            return false;
        }
        PublicKeyParams publicKeyParams = ((KeyParamsBase) obj).key;
        PublicKeyParams publicKeyParams2 = this.key;
        if (publicKeyParams2 == null) {
            if (publicKeyParams != null) {
                return false;
            }
            return true;
        } else if (!publicKeyParams2.equals(publicKeyParams)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The flag contributes 1 when not sensitive and 0 when sensitive, then the key hash is
        // XORed in; a non-sensitive instance with a null key hashes to 1.
        int i = !this.sensitive ? 1 : 0;
        PublicKeyParams publicKeyParams = this.key;
        if (publicKeyParams != null) {
            return publicKeyParams.hashCode() ^ i;
        }
        return i;
    }
}
