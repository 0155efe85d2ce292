/*
 * Names the three ML-KEM parameter sets as CipherParameters constants. Each pairs its standard
 * name with an index byte of 2, 3 or 4, the module rank k that the standard defines for each set.
 */
package unnamed;

import org.bouncycastle.crypto.CipherParameters;

public final class MlKemVariant
implements CipherParameters {
    public static final MlKemVariant ML_KEM_512 = new MlKemVariant("ML-KEM-512", 2);
    public static final MlKemVariant ML_KEM_768 = new MlKemVariant("ML-KEM-768", 3);
    public static final MlKemVariant ML_KEM_1024 = new MlKemVariant("ML-KEM-1024", 4);
    public final byte index;
    public final String name;

    public MlKemVariant(String name, int index) {
        this.name = name;
        this.index = (byte)index;
    }
}
