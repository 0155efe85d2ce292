/*
 * Declares a byte-array cipher contract: a name, init with Bouncy Castle parameters, processing of
 * byte ranges, and reset.
 */
package unnamed;

public interface CipherEngine {
    String getAlgorithmName();

    void init(boolean forEncryption, org.bouncycastle.crypto.CipherParameters cipherParameters);

    int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff);

    void reset();
}
