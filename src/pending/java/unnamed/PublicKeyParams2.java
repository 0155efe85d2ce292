/*
 * Holds a public key for the given curve parameters and accepts it only when its length equals the
 * byte length CurveTable reports for those parameters.
 */
package unnamed;

public final class PublicKeyParams2 extends BaseKeyHolder {

	public final byte[] publicKey;

	public PublicKeyParams2(CurveParams params, byte[] bArr) {
		super(params, false);
		if (bArr.length == CurveTable.get(params).getByteLength()) {
			this.publicKey = org.bouncycastle.util.Arrays.clone(bArr);
			return;
		}
		KeyFactory2.throwIllegalArgumentText("'publicKey' has invalid length");
		throw null;
	}
}
