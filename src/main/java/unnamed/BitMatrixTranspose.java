/*
 * Bit-level helpers for arrays of 64-bit words, where each step exchanges selected bits between
 * pairs of words that lie a power of two apart. The two swap methods take per-pair masks from a
 * caller's array. transpose64 copies a 64-word block and then reworks it in place, from the widest
 * level to the narrowest, using the fixed MASKS table. Each step uses the XOR exchange d = (a ^ b)
 * & mask, then a ^= d and b ^= d, which trades exactly the masked bits.
 */
package unnamed;

public final class BitMatrixTranspose {
    /**
     * Indexed by level in transpose64; entry level is paired with a shift of 1 << level, so entry
     * 5 goes with a shift of 32 and entry 0 with a shift of 1.
     */
    public static final long[] MASKS = {
        6148914691236517205L,
        3689348814741910323L,
        1085102592571150095L,
        71777214294589695L,
        281470681808895L,
        4294967295L
    };
    public final short lowBits;
    public final short highBits;

    public BitMatrixTranspose(int lowBits, int highBits) {
        // Narrowing casts keep only the low 16 bits, so an argument of 40000 is stored as -25536.
        this.lowBits = (short) lowBits;
        this.highBits = (short) highBits;
    }

    /**
     * Pairs src[j] with src[j + step] across all 128 words and swaps the bits set in dst[maskIdx],
     * taking masks in order. There are always 64 pairs, so dst needs 64 masks; at level 0 the
     * pairs are (0,1), (2,3) and so on, and at level 6 they are (0,64) through (63,127).
     */
    public static void swapBitsAt(int level, long[] src, long[] dst) {
        int step = 1 << level;
        int maskIdx = 0;
        for (int i = 0; i < 128; i += step * 2) {
            for (int j = i; j < i + step; ++j) {
                long a = src[j];
                long b = a ^ src[j + step];
                long m = b & dst[maskIdx++];
                src[j] = a ^ m;
                src[j + step] ^= m;
            }
        }
    }

    /**
     * Runs the same masked swap on the low 64 words and on the high 64 words at once, with two
     * masks for each j, so dst holds low and high masks interleaved, 64 in all. Since j + 64 +
     * step must stay below 128, level can be at most 5.
     */
    public static void swapBitPairs(int level, long[] src, long[] dst) {
        int step = 1 << level;
        int maskIdx = 0;
        for (int i = 0; i < 64; i += step * 2) {
            for (int j = i; j < i + step; ++j) {
                long a = src[j];
                long b = a ^ src[j + step];
                long m = b & dst[maskIdx++];
                src[j] = a ^ m;
                src[j + step] ^= m;

                long a2 = src[j + 64];
                long b2 = a2 ^ src[j + 64 + step];
                long m2 = b2 & dst[maskIdx++];
                src[j + 64] = a2 ^ m2;
                src[j + 64 + step] ^= m2;
            }
        }
    }

    /**
     * Both arrays need at least offset + 64 entries; the result overwrites
     * words[offset..offset+63] and leaves source untouched.
     */
    public static void transpose64(int offset, long[] words, long[] source) {
        System.arraycopy(source, offset, words, offset, 64);

        int level = 5;
        do {
            long mask = MASKS[level];
            int step = 1 << level;
            for (int i = offset; i < offset + 64; i += step * 2) {
                // Handles four pairs per pass; this only fits while step is at least 4, which is
                // why levels 1 and 0 run in the plain loop below.
                for (int j = i; j < i + step; j += 4) {
                    long a0 = words[j];
                    long a1 = words[j + 1];
                    long a2 = words[j + 2];
                    long a3 = words[j + 3];
                    long b0 = words[j + step];
                    long b1 = words[j + step + 1];
                    long b2 = words[j + step + 2];
                    long b3 = words[j + step + 3];

                    // d holds the bits of b chosen by the mask, XORed with the bits of a that sit
                    // step places higher; applying d << step to a and d to b swaps those two bit
                    // groups.
                    long d0 = (a0 >>> step ^ b0) & mask;
                    long d1 = (a1 >>> step ^ b1) & mask;
                    long d2 = (a2 >>> step ^ b2) & mask;
                    long d3 = (a3 >>> step ^ b3) & mask;

                    words[j] = a0 ^ d0 << step;
                    words[j + 1] = a1 ^ d1 << step;
                    words[j + 2] = a2 ^ d2 << step;
                    words[j + 3] = a3 ^ d3 << step;
                    words[j + step] = b0 ^ d0;
                    words[j + step + 1] = b1 ^ d1;
                    words[j + step + 2] = b2 ^ d2;
                    words[j + step + 3] = b3 ^ d3;
                }
            }
        } while (--level >= 2);

        // Starts at level 1, because the loop above exits after decrementing level to 1, and then
        // runs down to level 0.
        do {
            long mask = MASKS[level];
            int step = 1 << level;
            for (int i = offset; i < offset + 64; i += step * 2) {
                for (int j = i; j < i + step; ++j) {
                    long a = words[j];
                    long b = words[j + step];
                    long d = (a >>> step ^ b) & mask;
                    words[j] = a ^ d << step;
                    words[j + step] = b ^ d;
                }
            }
        } while (--level >= 0);
    }
}
