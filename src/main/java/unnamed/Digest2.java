/*
 * Contract for a streaming digest: reset, feed bytes, then doFinal writes the result at an offset.
 */
package unnamed;

public interface Digest2 {
    void reset();

    void update(byte b);

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);

    int getDigestSize();

    String getAlgorithmName();
}
