/*
 * Pairs a digest with an mgfDigest as an AlgorithmParameterSpec, either given directly or derived
 * from one algorithm name.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public final class DigestParameterSpec implements AlgorithmParameterSpec {

    public final Digest digest;

    public final Digest mgfDigest;

    public DigestParameterSpec(Digest digest, Digest mgfDigest) {
        this.digest = digest;
        this.mgfDigest = mgfDigest;
    }

    public DigestParameterSpec(final String digestAlgo) {
        // A name containing 12-512 or 12-256 after its first character picks the matching
        // mgfDigest. Any other name gets DefaultMgf.DEFAULT_DIGEST.
        this(DigestFactory2.fromName(digestAlgo), digestAlgo.indexOf("12-512") > 0 ? HashAlgorithms.DIGEST_512 : digestAlgo.indexOf("12-256") > 0 ? HashAlgorithms.DIGEST_256 : DefaultMgf.DEFAULT_DIGEST);
    }
}
