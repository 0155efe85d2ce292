/*
 * Pairs a BigInteger publicValue with the parameters kept by DhKeyParameters, passing false to its
 * constructor.
 */
package unnamed;

import java.math.BigInteger;

public final class DhPublicKey extends DhKeyParameters {
    public final BigInteger publicValue;

    public DhPublicKey(BigInteger publicValue, DhParameters params) {
        super(false, params);
        this.publicValue = publicValue;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof DhPublicKey)) {
            return false;
        }
        DhPublicKey other = (DhPublicKey) obj;
        // Both publicValue and the superclass comparison must match; hashCode XORs the hashes of
        // publicValue and params to stay consistent with this.
        return other.publicValue.equals(this.publicValue) && super.equals(other);
    }

    public final int hashCode() {
        return this.publicValue.hashCode() ^ this.params.hashCode();
    }
}
