/*
 * Named, immutable parameter sets, each holding a name, security bits, field extension, depth,
 * signature length and secret key length. Thirty-six constants are built at class load, twelve
 * each for 128, 192 and 256 security bits. Within each group, every R3 entry carries the same
 * numbers as its R5 partner and differs only in the name string. computeSignatureLength derives a
 * byte count from securityBits, depth, fieldExtension and secretKeyLength, and does not read the
 * stored signatureLength.
 */
package unnamed;

public final class Mqom2Parameters
{
    public static final Mqom2Parameters CAT1_GF2_FAST_R3 = new Mqom2Parameters("mqom2-cat1-gf2-fast-r3", 128, 1, 8, 160, 160);

    public static final Mqom2Parameters CAT1_GF2_FAST_R5 = new Mqom2Parameters("mqom2-cat1-gf2-fast-r5", 128, 1, 8, 160, 160);

    public static final Mqom2Parameters CAT1_GF2_SHORT_R3 = new Mqom2Parameters("mqom2-cat1-gf2-short-r3", 128, 1, 16, 160, 160);

    public static final Mqom2Parameters CAT1_GF2_SHORT_R5 = new Mqom2Parameters("mqom2-cat1-gf2-short-r5", 128, 1, 16, 160, 160);

    public static final Mqom2Parameters CAT1_GF16_FAST_R3 = new Mqom2Parameters("mqom2-cat1-gf16-fast-r3", 128, 4, 8, 56, 56);

    public static final Mqom2Parameters CAT1_GF16_FAST_R5 = new Mqom2Parameters("mqom2-cat1-gf16-fast-r5", 128, 4, 8, 56, 56);

    public static final Mqom2Parameters CAT1_GF16_SHORT_R3 = new Mqom2Parameters("mqom2-cat1-gf16-short-r3", 128, 4, 16, 56, 56);

    public static final Mqom2Parameters CAT1_GF16_SHORT_R5 = new Mqom2Parameters("mqom2-cat1-gf16-short-r5", 128, 4, 16, 56, 56);

    public static final Mqom2Parameters CAT1_GF256_FAST_R3 = new Mqom2Parameters("mqom2-cat1-gf256-fast-r3", 128, 8, 8, 48, 48);

    public static final Mqom2Parameters CAT1_GF256_FAST_R5 = new Mqom2Parameters("mqom2-cat1-gf256-fast-r5", 128, 8, 8, 48, 48);

    public static final Mqom2Parameters CAT1_GF256_SHORT_R3 = new Mqom2Parameters("mqom2-cat1-gf256-short-r3", 128, 8, 16, 48, 48);

    public static final Mqom2Parameters CAT1_GF256_SHORT_R5 = new Mqom2Parameters("mqom2-cat1-gf256-short-r5", 128, 8, 16, 48, 48);

    public static final Mqom2Parameters CAT3_GF2_FAST_R3 = new Mqom2Parameters("mqom2-cat3-gf2-fast-r3", 192, 1, 8, 240, 240);

    public static final Mqom2Parameters CAT3_GF2_FAST_R5 = new Mqom2Parameters("mqom2-cat3-gf2-fast-r5", 192, 1, 8, 240, 240);

    public static final Mqom2Parameters CAT3_GF2_SHORT_R3 = new Mqom2Parameters("mqom2-cat3-gf2-short-r3", 192, 1, 16, 240, 240);

    public static final Mqom2Parameters CAT3_GF2_SHORT_R5 = new Mqom2Parameters("mqom2-cat3-gf2-short-r5", 192, 1, 16, 240, 240);

    public static final Mqom2Parameters CAT3_GF16_FAST_R3 = new Mqom2Parameters("mqom2-cat3-gf16-fast-r3", 192, 4, 8, 84, 84);

    public static final Mqom2Parameters CAT3_GF16_FAST_R5 = new Mqom2Parameters("mqom2-cat3-gf16-fast-r5", 192, 4, 8, 84, 84);

    public static final Mqom2Parameters CAT3_GF16_SHORT_R3 = new Mqom2Parameters("mqom2-cat3-gf16-short-r3", 192, 4, 16, 84, 84);

    public static final Mqom2Parameters CAT3_GF16_SHORT_R5 = new Mqom2Parameters("mqom2-cat3-gf16-short-r5", 192, 4, 16, 84, 84);

    public static final Mqom2Parameters CAT3_GF256_FAST_R3 = new Mqom2Parameters("mqom2-cat3-gf256-fast-r3", 192, 8, 8, 72, 72);

    public static final Mqom2Parameters CAT3_GF256_FAST_R5 = new Mqom2Parameters("mqom2-cat3-gf256-fast-r5", 192, 8, 8, 72, 72);

    public static final Mqom2Parameters CAT3_GF256_SHORT_R3 = new Mqom2Parameters("mqom2-cat3-gf256-short-r3", 192, 8, 16, 72, 72);

    public static final Mqom2Parameters CAT3_GF256_SHORT_R5 = new Mqom2Parameters("mqom2-cat3-gf256-short-r5", 192, 8, 16, 72, 72);

    public static final Mqom2Parameters CAT5_GF2_FAST_R3 = new Mqom2Parameters("mqom2-cat5-gf2-fast-r3", 256, 1, 8, 320, 320);

    public static final Mqom2Parameters CAT5_GF2_FAST_R5 = new Mqom2Parameters("mqom2-cat5-gf2-fast-r5", 256, 1, 8, 320, 320);

    public static final Mqom2Parameters CAT5_GF2_SHORT_R3 = new Mqom2Parameters("mqom2-cat5-gf2-short-r3", 256, 1, 16, 320, 320);

    public static final Mqom2Parameters CAT5_GF2_SHORT_R5 = new Mqom2Parameters("mqom2-cat5-gf2-short-r5", 256, 1, 16, 320, 320);

    public static final Mqom2Parameters CAT5_GF16_FAST_R3 = new Mqom2Parameters("mqom2-cat5-gf16-fast-r3", 256, 4, 8, 116, 116);

    public static final Mqom2Parameters CAT5_GF16_FAST_R5 = new Mqom2Parameters("mqom2-cat5-gf16-fast-r5", 256, 4, 8, 116, 116);

    public static final Mqom2Parameters CAT5_GF16_SHORT_R3 = new Mqom2Parameters("mqom2-cat5-gf16-short-r3", 256, 4, 16, 116, 116);

    public static final Mqom2Parameters CAT5_GF16_SHORT_R5 = new Mqom2Parameters("mqom2-cat5-gf16-short-r5", 256, 4, 16, 116, 116);

    public static final Mqom2Parameters CAT5_GF256_FAST_R3 = new Mqom2Parameters("mqom2-cat5-gf256-fast-r3", 256, 8, 8, 96, 96);

    public static final Mqom2Parameters CAT5_GF256_FAST_R5 = new Mqom2Parameters("mqom2-cat5-gf256-fast-r5", 256, 8, 8, 96, 96);

    public static final Mqom2Parameters CAT5_GF256_SHORT_R3 = new Mqom2Parameters("mqom2-cat5-gf256-short-r3", 256, 8, 16, 96, 96);

    public static final Mqom2Parameters CAT5_GF256_SHORT_R5 = new Mqom2Parameters("mqom2-cat5-gf256-short-r5", 256, 8, 16, 96, 96);

    public final String name;

    /**
     * Kept as a byte; the constructor narrows its int argument, so values above 127 would wrap.
     * The constants use 1, 4 or 8.
     */
    public final byte fieldExtension;

    /**
     * Also narrowed to a byte; the constants use 8 or 16.
     */
    public final byte depth;

    public final short securityBits;

    /**
     * Equal to secretKeyLength in every constant.
     */
    public final short signatureLength;

    public final short secretKeyLength;

    /**
     * Each int is cast to the field's narrower type without a range check.
     */
    public Mqom2Parameters(String name, int securityBits, int fieldExtension, int depth, int signatureLength, int secretKeyLength)
    {
        this.name = name;
        this.securityBits = (short) securityBits;
        this.fieldExtension = (byte) fieldExtension;
        this.depth = (byte) depth;
        this.signatureLength = (short) signatureLength;
        this.secretKeyLength = (short) secretKeyLength;
    }

    /**
     * Example for CAT1_GF2_FAST_R3 (128, 1, 8, key 160): salt 32, paddedDepth 8, numEqs 20, result
     * 32 + 20*8/8 = 52. For CAT1_GF256_FAST_R3 (128, 8, 8, key 48): 32 + 48*8/8 = 80.
     */
    public final int computeSignatureLength()
    {
        int saltSize = 2 * (securityBits / 8);
        // Requires depth >= fieldExtension. Otherwise paddedDepth is 0 and the next line throws
        // ArithmeticException. Every constant meets this, since depth is at least 8 and
        // fieldExtension at most 8.
        int paddedDepth = depth / fieldExtension;
        int numEqs = secretKeyLength / paddedDepth;
        // Evaluated as (numEqs*depth)/8, so the multiplication happens before the integer
        // division. Example for CAT1_GF16_SHORT_R3: numEqs 56/4 = 14, then 14*16/8 = 28, total 60.
        return saltSize + numEqs * depth / 8;
    }
}
