/*
 * Shared empty byte string with a zero-length backing array; its hash comes from
 * Asn1OutputStream.computeHash with a seed of 0.
 */
package unnamed;

public final class EmptyBytes extends ByteStringBase {
	public static final EmptyBytes INSTANCE = new EmptyBytes();
	public static final byte[] EMPTY = new byte[0];

	@Override
	public final boolean isEmpty() {
		return false;
	}

	@Override
	public final int getHashCode(boolean z) {
		return Asn1OutputStream.computeHash(0, z);
	}
}
