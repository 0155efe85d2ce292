/*
 * Marker base type letting subclasses act as JCA algorithm parameter specifications.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public abstract class AbstractParameterSpec implements AlgorithmParameterSpec {}
