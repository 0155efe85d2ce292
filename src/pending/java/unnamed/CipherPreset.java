/*
 * Fixed parameter presets at levels 2, 3 and 4, six per level, varying the stream and wide flags;
 * the plain, ALT and SHORT constants of a level are built with identical arguments. The
 * constructor instantiates Keccak-based primitives chosen by the stream flag, then derives an
 * offset and a size into params from the level and the wide flag.
 */
package unnamed;

public final class CipherPreset implements CryptoParameters {
    public static final CipherPreset LEVEL2 = new CipherPreset(2, false, false);
    public static final CipherPreset LEVEL2_ALT = new CipherPreset(2, false, false);
    public static final CipherPreset LEVEL2_SHORT = new CipherPreset(2, false, false);
    public static final CipherPreset LEVEL2_STREAM = new CipherPreset(2, true, false);
    public static final CipherPreset LEVEL2_WIDE = new CipherPreset(2, false, true);
    public static final CipherPreset LEVEL2_WIDE_STREAM = new CipherPreset(2, true, true);
    public static final CipherPreset LEVEL3 = new CipherPreset(3, false, false);
    public static final CipherPreset LEVEL3_ALT = new CipherPreset(3, false, false);
    public static final CipherPreset LEVEL3_SHORT = new CipherPreset(3, false, false);
    public static final CipherPreset LEVEL3_STREAM = new CipherPreset(3, true, false);
    public static final CipherPreset LEVEL3_WIDE = new CipherPreset(3, false, true);
    public static final CipherPreset LEVEL3_WIDE_STREAM = new CipherPreset(3, true, true);
    public static final CipherPreset LEVEL4 = new CipherPreset(4, false, false);
    public static final CipherPreset LEVEL4_ALT = new CipherPreset(4, false, false);
    public static final CipherPreset LEVEL4_SHORT = new CipherPreset(4, false, false);
    public static final CipherPreset LEVEL4_STREAM = new CipherPreset(4, true, false);
    public static final CipherPreset LEVEL4_WIDE = new CipherPreset(4, false, true);
    public static final CipherPreset LEVEL4_WIDE_STREAM = new CipherPreset(4, true, true);
    /**
     * Holds the two derived sizes; offset and size are written by the constructor.
     */
    public final ItemInfo params = new ItemInfo(0);

    public CipherPreset(int n, boolean bl, boolean bl2) {
        // The stream flag picks which primitives are instantiated and plays no part in the sizes.
        if (bl) {
            new KeccakWide();
            new KeccakNarrow();
            KeyCache.cache.get().getClass();
        } else {
            new Shake128Xof(128);
            new KeccakBuffer(256);
            new KeccakBuffer(512);
        }
        // Offset grows by 320 per level: level 2 gives 672, level 4 gives 1312.
        this.params.offset = n * 320 + 32;
        // Wide presets use 12 blocks of 32 bytes per level, others 13. E.g. level 2, not wide: 416
        // * 2 + 672 + 64 = 1568.
        this.params.size = (bl2 ? 12 : 13) * 256 / 8 * n + this.params.offset + 64;
    }
}
