package unnamed;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Base type for parameter specs; it adds nothing to AlgorithmParameterSpec.
 */
public abstract class ParameterSpecBase implements AlgorithmParameterSpec {
}
