/*
 * Holds a byte array for a MayoVariant. It rejects any array whose length differs from the
 * variant's shortParam and keeps a clone of the caller's array.
 */
package unnamed;

public final class SizedBytes extends BaseKeyHolder
{
    public final byte[] copiedBytes;
    
    public SizedBytes(final MayoVariant variant, final byte[] array) {
        super(variant, false);
        if (array.length != variant.shortParam) {
            KeyFactory2.throwIllegalArgumentText("'p' has invalid length");
            throw null;
        }
        this.copiedBytes = org.bouncycastle.util.Arrays.clone(array);
    }
}
