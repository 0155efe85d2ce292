/*
 * Carries a KeyAlgorithm with key bytes, taken through ArrayUtil.copy, as a java.security KeySpec.
 */
package unnamed;

import java.security.spec.KeySpec;

public final class KeyMaterialSpec implements KeySpec {
    public final KeyAlgorithm parameters;
    public final byte[] keyBytes;

    public KeyMaterialSpec(KeyAlgorithm params, byte[] material) {
        parameters = params;
        keyBytes = ArrayUtil.copy(material);
    }
}
