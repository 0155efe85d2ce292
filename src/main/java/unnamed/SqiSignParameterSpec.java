/*
 * Registry of parameter specs for three security levels, each created once at class load and
 * looked up by name in LEVELS. The instances hold no fields, so they differ only by identity.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;

public final class SqiSignParameterSpec implements AlgorithmParameterSpec {
    public static final HashMap<String, SqiSignParameterSpec> LEVELS = new HashMap<>();

    static {
        SqiSignParameterSpec sqisign_lvl1 = new SqiSignParameterSpec();
        SqiSignParameterSpec sqisign_lvl3 = new SqiSignParameterSpec();
        SqiSignParameterSpec sqisign_lvl5 = new SqiSignParameterSpec();
        SqiSignParameterSpec.LEVELS.put("sqisign_lvl1", sqisign_lvl1);
        SqiSignParameterSpec.LEVELS.put("sqisign_lvl3", sqisign_lvl3);
        SqiSignParameterSpec.LEVELS.put("sqisign_lvl5", sqisign_lvl5);
    }
}
