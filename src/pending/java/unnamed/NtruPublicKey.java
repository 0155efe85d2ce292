/*
 * Presents an NTRU public key through the java.security.Key interface: equality and hash code are
 * computed from the wrapped key data bytes, getEncoded builds the encoding through KeyCodec and
 * returns null on IOException, and the reported format is X.509.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class NtruPublicKey implements PublicKey, Key {

    /**
     * Transient, so default Java serialization leaves it out.
     */
    public transient NtruPublicKeyData key;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof NtruPublicKey) {
            NtruPublicKey other = (NtruPublicKey) obj;

            return Arrays.equals(ArrayUtil.cloneBytes(this.key.keyData), ArrayUtil.cloneBytes(other.key.keyData));
        }

        return false;
    }

    @Override
    public String getAlgorithm() {
        return "NTRU";
    }

    @Override
    public byte[] getEncoded() {
        try {
            return KeyCodec.createKeyInfo(this.key).getEncoded();
        } catch (IOException ioExc) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        return ArrayUtil.hashBytes(ArrayUtil.cloneBytes(this.key.keyData));
    }
}
