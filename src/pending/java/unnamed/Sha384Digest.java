/*
 * Computes SHA-384 on top of LongDigest's 64-bit core. reset loads the eight SHA-384 initial
 * chaining values, and doFinal writes only six of the eight words, giving 6 × 8 = 48 bytes. A copy
 * carries the running state, which supports Memoable save and restore.
 */
package unnamed;

public final class Sha384Digest extends LongDigest {
    public Sha384Digest() {
        this(DigestOptions.ANY);
    }

    public Sha384Digest(Sha384Digest sha384Digest) {
        super(sha384Digest);
        ActionModeHelper.register(this);
        KeyCache.initialize();
    }

    public Sha384Digest(DigestOptions digestOptions) {
        super(digestOptions);
        ActionModeHelper.register(this);
        KeyCache.initialize();
        // A new digest starts from the initial values; the copy constructor skips this step and
        // passes the source digest to LongDigest instead.
        reset();
    }

    @Override
    public final Memoable copy() {
        return new Sha384Digest(this);
    }

    @Override
    public final void reset(Memoable memoable) {
        // Only a Sha384Digest is accepted here; any other Memoable fails the cast with a
        // ClassCastException.
        copyIn((Sha384Digest) memoable);
    }

    /**
     * buf needs 48 bytes starting at off; the digest resets afterwards and is ready for new input.
     */
    @Override
    public final int doFinal(byte[] buf, int off) {
        finish();
        ActionListener.writeLong(buf, H1, off);
        ActionListener.writeLong(buf, H2, off + 8);
        ActionListener.writeLong(buf, H3, off + 16);
        ActionListener.writeLong(buf, H4, off + 24);
        ActionListener.writeLong(buf, H5, off + 32);
        ActionListener.writeLong(buf, H6, off + 40);
        reset();
        return 48;
    }

    @Override
    public final String getAlgorithmName() {
        return "SHA-384";
    }

    @Override
    public final int getDigestSize() {
        return 48;
    }

    @Override
    public final void reset() {
        super.reset();
        H1 = -3766243637369397544L;
        H2 = 7105036623409894663L;
        H3 = -7973340178411365097L;
        H4 = 1526699215303891257L;
        H5 = 7436329637833083697L;
        H6 = -8163818279084223215L;
        H7 = -2662702644619276377L;
        H8 = 5167115440072839076L;
    }
}
