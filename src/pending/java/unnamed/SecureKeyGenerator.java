/*
 * Generates a hash-based signature key pair from three random seeds. init must run first to supply
 * the SecureRandom and the scheme parameters. generateKeys draws the seeds, builds a scheme from
 * the parameters' factory, computes the root of the top layer's tree, and returns public and
 * private key holders.
 */
package unnamed;

import java.security.SecureRandom;

public final class SecureKeyGenerator implements KeyGeneratorBase {
    public SecureRandom random;
    public SchemeParameters keyParams;

    @Override
    public final void init(KeyGenerationParams keyGenerationParameters) {
        // The casts require the source of randomness to be a SecureRandom and the parameters to be
        // a RandomSource.
        this.random = (SecureRandom)keyGenerationParameters.random;
        this.keyParams = ((RandomSource)keyGenerationParameters).config;
    }

    @Override
    public final AnimatedHost generateKeys() {
        // Three seeds of the factory's seed length are drawn: the first and third feed the root
        // computation, while the second goes only into the private key.
        int n = this.keyParams.factory.seedLength();
        byte[] arrby = new byte[n];
        this.random.nextBytes(arrby);
        n = this.keyParams.factory.seedLength();
        byte[] arrby2 = new byte[n];
        this.random.nextBytes(arrby2);
        n = this.keyParams.factory.seedLength();
        byte[] arrby3 = new byte[n];
        this.random.nextBytes(arrby3);
        SchemeParameters schemeParameters = this.keyParams;
        HashBasedSignatureScheme hashBasedSignatureScheme = schemeParameters.factory.createScheme();
        // arrby3 is the public seed; it is joined with the root to form the public key.
        hashBasedSignatureScheme.setPublicSeed(arrby3);
        RootCalculator rootCalculator = new RootCalculator(hashBasedSignatureScheme, arrby, arrby3);
        TaggedHolder taggedHolder = new TaggedHolder((byte)1);
        int n2 = hashBasedSignatureScheme.layers;
        // The address points at the top layer (layers - 1) and tree index 0.
        taggedHolder.setIntAt0(n2 - 1);
        taggedHolder.setLongAt8(0L);
        byte[] arrby4 = rootCalculator.computeRoot(arrby, 0, hashBasedSignatureScheme.treeHeight, arrby3, taggedHolder);
        return new AnimatedHost(new PublicKeyHolder(schemeParameters, ArrayUtil.concat(arrby3, arrby4)), new PrivateKeyHolder(schemeParameters, arrby, arrby2, arrby3, arrby4), (byte)11);
    }
}
