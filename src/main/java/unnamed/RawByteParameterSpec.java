/*
 * Wraps a byte array as an AlgorithmParameterSpec, storing Arrays.clone of the input; EMPTY holds
 * a zero-length array.
 */
package unnamed;

import org.bouncycastle.util.Arrays;

import java.security.spec.AlgorithmParameterSpec;

public final class RawByteParameterSpec implements AlgorithmParameterSpec {
    public static final RawByteParameterSpec EMPTY = new RawByteParameterSpec(new byte[0]);
    public final byte[] bytes;

    public RawByteParameterSpec(byte[] bytes) {
        this.bytes = Arrays.clone(bytes);
    }
}
