/*
 * Defines four fixed named variants, each holding a name and two numeric parameters; the
 * constructor narrows ints to byte and short with plain casts, so values beyond those ranges wrap.
 */
package unnamed;

public final class MayoVariant {
    public static final MayoVariant MAYO_1 = new MayoVariant("MAYO-1", 24, 1420);
    public static final MayoVariant MAYO_2 = new MayoVariant("MAYO-2", 24, 4912);
    public static final MayoVariant MAYO_3 = new MayoVariant("MAYO-3", 32, 2986);
    public static final MayoVariant MAYO_5 = new MayoVariant("MAYO-5", 40, 5554);
    public final String name;
    public final byte byteParam;
    public final short shortParam;
    public MayoVariant(String name, int bytes, int shorts) {
        this.name = name;
        this.byteParam = (byte) bytes;
        this.shortParam = (short) shorts;
    }
}
