/*
 * Exposes a public key held in keyHolder through the java.security PublicKey interface. Keys are
 * compared and hashed by their raw bytes, and encoded as an X.509 SubjectPublicKeyInfo.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class EncodedPublicKey implements PublicKey, Key {
    public transient PublicKeyParameters keyHolder;

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (other instanceof EncodedPublicKey) {
            EncodedPublicKey o = (EncodedPublicKey) other;
            return Arrays.equals(ArrayUtil.copyOf(keyHolder.publicKey),
                                 ArrayUtil.copyOf(o.keyHolder.publicKey));
        }
        return false;
    }

    @Override
    public String getAlgorithm() {
        String name = ((AlgorithmHolder) keyHolder.algorithmHolder).name;
        // keep only the part before the first '-'
        int modeIndex = name.indexOf('-');
        if (modeIndex > 0)
            return AlgorithmNames.canonicalName(name.substring(0, modeIndex));
        else
            return AlgorithmNames.canonicalName(name);
    }

    @Override
    public byte[] getEncoded() {
        try {
            // Returns the DER encoding of the SubjectPublicKeyInfo; if building it throws
            // IOException, null is returned.
            return PublicKeyInfoFactory.createPublicKeyInfo(keyHolder).getEncoded();
        }
        catch (IOException e) {

        }
        return null;
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        // Hashes the same bytes that equals compares, so equal keys hash alike.
        return ArrayUtil.hash(ArrayUtil.copyOf(keyHolder.publicKey));
    }
}
