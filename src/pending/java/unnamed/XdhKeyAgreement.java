/*
 * Computes a raw key agreement for one of several schemes chosen by a mode byte. ECDH goes through
 * helper classes, while X25519 and X448 are computed inline with a Montgomery ladder on limb
 * arrays. init stores the private key in key for the selected mode and must run before
 * calculateAgreement, which casts key back to that mode's type and writes the shared value into
 * out. getAgreementSize reports the output length per mode. The constructor that takes another
 * agreement sets mode 3 and keeps that agreement in key.
 */
package unnamed;

public final class XdhKeyAgreement implements KeyAgreement {

    /**
     * Selects the scheme: 0 for ECDH, 1 for X25519, 2 for X448, and 3 for the wrapping
     * constructor.
     */
    public final byte algorithm;
    /**
     * Holds the key stored by init for modes 0 to 2, or the wrapped agreement for mode 3. Its type
     * therefore depends on algorithm, and each use casts it.
     */
    public Object key;

    public XdhKeyAgreement(KeyAgreement inner) {
        this.algorithm = (byte) 3;
        this.key = inner;
    }

    public XdhKeyAgreement(byte algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public final void calculateAgreement(KeyParameters parameters, byte[] out, int offset) {
        // key must already hold the type that init stores for this mode, or the casts below fail.
        switch (algorithm) {
            case (byte) 0:
                // ECDH is handed to EcdhAgreement with the stored EC key and the peer value.
                EcdhAgreement.createAgreement((EcKeyParams) key, (SharedSecretValue) parameters).calculate(0, out);
                return;
            case (byte) 1: {
                X25519PrivateParams privateKey = (X25519PrivateParams) key;
                X25519PublicParams publicKey = (X25519PublicParams) parameters;
                byte[] publicData = new byte[32];
                System.arraycopy(publicKey.data, 0, publicData, 0, 32);
                byte[] privateData = privateKey.data;
                ArrayUtil.clearRange(privateData, 0, 32);
                ArrayUtil.clearRange(publicData, 0, 32);
                ArrayUtil.clearRange(out, 0, 32);
                int[] scalar = new int[8];
                for (int i = 0; i < 8; i++) {
                    // The private key becomes eight 32-bit words, where word i comes from bytes 4i
                    // to 4i+3. Scalar bit n is then bit n & 31 of word n >>> 5.
                    scalar[i] = ResourceUtils.decode32(i * 4, privateData);
                }
                // Clamp the scalar
                scalar[0] &= ~7;
                // Word 0 loses its low three bits, which makes the scalar a multiple of 8. Word 7
                // loses bit 31 and gains bit 30, so scalar bit 255 is cleared and bit 254 is
                // always set.
                scalar[7] = (scalar[7] &= 0x7fffffff) | 0x40000000;
                int[] u = new int[10];
                // u is loaded into ten limbs from the two 16-byte halves of the peer value, and
                // the top limb is then masked to its low 24 bits.
                ResourceUtils.decodeLimbs(0, 0, publicData, u);
                ResourceUtils.decodeLimbs(16, 5, publicData, u);
                u[9] &= 0xffffff;
                int[] x3 = new int[10];
                ResourceUtils.square(0, 0, u, x3);
                int[] z3 = new int[10];
                z3[0] = 1;
                int[] x2 = new int[10];
                // (x2, z2) starts as (1, 0), the neutral element in x-only projective form, while
                // z3 = 1 pairs with x3 set from u above.
                x2[0] = 1;
                int[] z2 = new int[10];
                int[] temp1 = new int[10];
                int[] temp2 = new int[10];
                int bit = 254;
                // swap holds the previous scalar bit. Starting at 1 stands for bit 254, which
                // clamping always sets, so the first pass handles that bit.
                int swap = 1;
                // Montgomery ladder over the scalar bits
                while (true) {
                    // Each pass does one combined doubling and differential addition on both
                    // pairs, for the bit read in the previous pass.
                    ResourceUtils.addSub(x2, z2, temp1, x2);
                    ResourceUtils.addSub(x3, z3, z2, x3);
                    ResourceUtils.mul(temp1, x3, temp1);
                    ResourceUtils.mul(x2, z2, x2);
                    ResourceUtils.sqr(z2, z2);
                    ResourceUtils.sqr(x3, x3);
                    ResourceUtils.mulRaw(z2, x3, temp2);
                    ResourceUtils.mulSmall(temp2, z3);
                    ResourceUtils.add(z3, x3, z3);
                    ResourceUtils.mul(z3, temp2, z3);
                    ResourceUtils.mul(x3, z2, x3);
                    ResourceUtils.addSub(temp1, x2, x2, z2);
                    ResourceUtils.sqr(x2, x2);
                    ResourceUtils.sqr(z2, z2);
                    ResourceUtils.mul(z2, u, z2);
                    bit--;
                    // Example: bit 253 is read from word 253 >>> 5 = 7 at position 253 & 31 = 29.
                    int scalarBit = scalar[bit >>> 5] >>> (bit & 0x1f) & 1;
                    // The pairs are swapped only when this bit differs from the previous one; for
                    // example, bits 1 then 1 give doSwap 0. Each swap thus also undoes the one
                    // before it.
                    int doSwap = swap ^ scalarBit;
                    ResourceUtils.cswap(doSwap, x3, x2);
                    ResourceUtils.cswap(doSwap, z3, z2);
                    // The loop exits after reading bit 2, once bit 3 has been processed. Bits 2 to
                    // 0 are zero after clamping, so three plain doublings of (x3, z3) take the
                    // place of ladder steps.
                    if (bit < 3) {
                        for (int step = 0; step < 3; step++) {
                            int[] sum = new int[10];
                            int[] diff = new int[10];
                            ResourceUtils.addSub(x3, z3, sum, diff);
                            ResourceUtils.sqr(sum, sum);
                            ResourceUtils.sqr(diff, diff);
                            ResourceUtils.mul(sum, diff, x3);
                            ResourceUtils.mulRaw(sum, diff, sum);
                            ResourceUtils.mulSmall(sum, z3);
                            ResourceUtils.add(z3, diff, z3);
                            ResourceUtils.mul(z3, sum, z3);
                        }
                        // Multiplying x3 by the inverse of z3 gives the affine u coordinate, which
                        // is normalized and written to out as 32 bytes.
                        ResourceUtils.invert(z3, z3);
                        ResourceUtils.mul(x3, z3, x3);
                        ResourceUtils.normalize(x3);
                        ResourceUtils.encodeLimbs(0, 0, out, x3);
                        ResourceUtils.encodeLimbs(5, 16, out, x3);
                        // An all-zero result fails with an illegal-state error instead of being
                        // returned.
                        if (ArrayUtil.areAllZero(32, out)) {
                            KeyFactory2.throwIllegalState("X25519 agreement failed");
                        }

                        return;
                    }
                    swap = scalarBit;
                }
            }
            case (byte) 2: {
                X448PrivateParams privateKey = (X448PrivateParams) key;
                Block56 publicKey = (Block56) parameters;
                byte[] publicData = new byte[56];
                System.arraycopy(publicKey.data, 0, publicData, 0, 56);
                byte[] privateData = privateKey.data;
                ArrayUtil.clearRange(privateData, 0, 56);
                ArrayUtil.clearRange(publicData, 0, 56);
                ArrayUtil.clearRange(out, 0, 56);
                int[] scalar = new int[14];
                for (int i = 0; i < 14; i++) {
                    // The 56-byte private key becomes fourteen 32-bit words, indexed as in the
                    // X25519 branch.
                    scalar[i] = NavigationHelper.decode32(i * 4, privateData);
                }
                // Clamp the scalar
                scalar[0] &= ~3;
                // Clearing the low two bits makes the scalar a multiple of 4, and setting bit 31
                // of word 13 sets scalar bit 447.
                scalar[13] |= 0x80000000;
                int[] u = new int[16];
                NavigationHelper.decodeLimbs(publicData, u);
                int[] x3 = new int[16];
                NavigationHelper.square(0, 0, u, x3);
                int[] z3 = new int[16];
                z3[0] = 1;
                int[] x2 = new int[16];
                x2[0] = 1;
                int[] z2 = new int[16];
                int[] temp1 = new int[16];
                int[] temp2 = new int[16];
                int bit = 447;
                // As in the X25519 branch, swap = 1 stands for the always-set top bit 447, which
                // the first pass processes.
                int swap = 1;
                // Montgomery ladder over the scalar bits
                while (true) {
                    NavigationHelper.add(x2, z2, temp1);
                    NavigationHelper.mulReduce(x2, z2, x2);
                    NavigationHelper.add(x3, z3, z2);
                    NavigationHelper.mulReduce(x3, z3, x3);
                    NavigationHelper.mul(temp1, x3, temp1);
                    NavigationHelper.mul(x2, z2, x2);
                    NavigationHelper.sqr(z2, z2);
                    NavigationHelper.sqr(x3, x3);
                    NavigationHelper.mulReduce(z2, x3, temp2);
                    NavigationHelper.mulSmall(39082, temp2, z3);
                    NavigationHelper.add(z3, x3, z3);
                    NavigationHelper.mul(z3, temp2, z3);
                    NavigationHelper.mul(x3, z2, x3);
                    NavigationHelper.mulReduce(temp1, x2, z2);
                    NavigationHelper.add(temp1, x2, x2);
                    NavigationHelper.sqr(x2, x2);
                    NavigationHelper.sqr(z2, z2);
                    NavigationHelper.mul(z2, u, z2);
                    bit--;
                    // Example: bit 446 is read from word 13 at position 30.
                    int scalarBit = scalar[bit >>> 5] >>> (bit & 0x1f) & 1;
                    int doSwap = swap ^ scalarBit;
                    NavigationHelper.cswap(doSwap, x3, x2);
                    NavigationHelper.cswap(doSwap, z3, z2);
                    // The loop exits after reading bit 1, with bits 447 to 2 processed. The two
                    // low bits cleared by clamping are covered by two doublings.
                    if (bit < 2) {
                        for (int step = 0; step < 2; step++) {
                            int[] sum = new int[16];
                            int[] diff = new int[16];
                            NavigationHelper.add(x3, z3, sum);
                            NavigationHelper.mulReduce(x3, z3, diff);
                            NavigationHelper.sqr(sum, sum);
                            NavigationHelper.sqr(diff, diff);
                            NavigationHelper.mul(sum, diff, x3);
                            NavigationHelper.mulReduce(sum, diff, sum);
                            NavigationHelper.mulSmall(39082, sum, z3);
                            NavigationHelper.add(z3, diff, z3);
                            NavigationHelper.mul(z3, sum, z3);
                        }
                        NavigationHelper.invert(z3, z3);
                        NavigationHelper.mul(x3, z3, x3);
                        NavigationHelper.adjust(x3, 1);
                        NavigationHelper.adjust(x3, -1);
                        NavigationHelper.encode(out, x3);
                        // A 56-byte all-zero result is rejected the same way.
                        if (ArrayUtil.areAllZero(56, out)) {
                            KeyFactory2.throwIllegalState("X448 agreement failed");
                        }

                        return;
                    }
                    swap = scalarBit;
                }
            }
            default:
                NewRoundDelegate.throwUnsupported(parameters);
                throw null;
        }
    }

    @Override
    public final int getAgreementSize() {
        // Sizes in bytes: the EC field length for ECDH, 32 for X25519, 56 for X448. Any other mode
        // reports twice the size of the agreement held in key.
        switch (algorithm) {
            case (byte) 0:
                return ((EcKeyParams) key).parameters.curve.getFieldByteLength();
            case (byte) 1:
                return 32;
            case (byte) 2:
                return 56;
            default:
                KeyAgreement inner = (KeyAgreement) key;
                int size = inner.getAgreementSize();
                return size * 2;
        }
    }

    @Override
    public final void init(KeyParameters parameters) {

        // Mode 0 stores the EC key and passes it to the ECDH setup before the key cache is
        // initialized. Modes 1 and 2 only store the private key and fetch the thread's cache
        // entry. Any other mode is reported as unsupported.
        switch (this.algorithm) {
            case (byte) 0:
                EcKeyParams ecKey = (EcKeyParams) parameters;
                key = ecKey;
                KeyAgreementSupport.setup("ECDH", ecKey);
                KeyCache.initialize();
                break;
            case (byte) 1:
                key = (X25519PrivateParams) parameters;
                ((KeyCacheEntry) KeyCache.threadCache.get()).getClass();
                break;
            case (byte) 2:
                key = (X448PrivateParams) parameters;
                ((KeyCacheEntry) KeyCache.threadCache.get()).getClass();
                break;
            default:
                NewRoundDelegate.throwUnsupported(parameters);
                throw null;
        }
    }
}
