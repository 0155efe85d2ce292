/*
 * Turns a curve name into "X25519" or "X448". The plain names match in any letter case, while
 * CurveNames ids must match exactly. Anything else throws IllegalArgumentException, and a null
 * name fails at the first comparison.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public final class XdhParameterSpec implements AlgorithmParameterSpec {
    public final String curveName;

    public XdhParameterSpec(String s) {
        if(s.equalsIgnoreCase("X25519")) {
            this.curveName = "X25519";
            return;
        }
        if(s.equalsIgnoreCase("X448")) {
            this.curveName = "X448";
            return;
        }
        if(s.equals(CurveNames.X25519.getId())) {
            this.curveName = "X25519";
            return;
        }
        if(s.equals(CurveNames.X448.getId())) {
            this.curveName = "X448";
            return;
        }
        throw new IllegalArgumentException("unrecognized curve name: " + s);
    }
}
