/*
 * Wraps a byte array as a value whose text form is its hex encoding and whose equality compares
 * contents.
 */
package unnamed;

import java.util.Arrays;

public final class OctetStringValue2 extends n1 implements x1 {
    public static final c0 TYPE = new c0(OctetStringValue2.class, (byte) 11);
    public final byte[] bytes;

    public OctetStringValue2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final String d() {
        return HexUtils.encode(this.bytes);
    }

    @Override
    public final int hashCode() {
        return ArrayUtil.hash(this.bytes);
    }

    /**
     * Equal only to another OctetStringValue2 holding the same bytes, and hashCode is computed
     * from that same array.
     */
    @Override
    public final boolean j(n1 object) {
        if (!(object instanceof OctetStringValue2)) {
            return false;
        }
        return Arrays.equals(this.bytes, ((OctetStringValue2) object).bytes);
    }

    @Override
    public final void l(ah4 out, boolean z) {
        out.N(18, z, this.bytes);
    }

    @Override
    public final boolean m() {
        return false;
    }

    /**
     * The encoded length comes from the byte count alone; for example, a four-byte array passes 4.
     */
    @Override
    public final int r(boolean z) {
        return ah4.E(this.bytes.length, z);
    }

    @Override
    public final String toString() {
        return HexUtils.encode(this.bytes);
    }
}
