/*
 * Checks a public key's length against KeyParams before keeping it: ((n³·k + 1) >>> 1) + 16 bytes.
 * Example: n=2, k=3 gives 25 >>> 1 = 12, so 28 bytes.
 */
package unnamed;

public final class PublicKeyParams extends SensitiveBase {
    public final KeyParams params;
    public final byte[] publicKey;

    public PublicKeyParams(KeyParams params, byte[] publicKey) {
        super(false);
        byte n = params.n;
        if(publicKey.length != (n * n * n * params.k + 1 >>> 1) + 16) {
            throw new IllegalArgumentException("\'publicKey\' has invalid length");
        }
        this.publicKey = g83.i(publicKey);
        this.params = params;
    }
}
