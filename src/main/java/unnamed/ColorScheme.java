/*
 * Holds three parallel three-slot float tables and six shared preset instances. Each preset starts
 * from the constructor's defaults, and the static block then overwrites only some slots, so
 * untouched slots keep their default values.
 */
package unnamed;

public final class ColorScheme {
    private static final float SB_MIN   = 0.55f;
    private static final float SB_MAX   = 0.74f;
    private static final float VB_MIN   = 0.35f;
    private static final float VB_MAX   = 1.0f;
    /**
     * Public and mutable, and the presets are shared, so writing into a preset's arrays changes it
     * for every user of that preset.
     */
    public final float[] ranges;
    public final float[] bounds;
    public final float[] tints;
    private static final float DARK_SAT_LOW  = 0.30f;
    private static final float DARK_SAT_MID  = 0.50f;
    private static final float DARK_SAT_HIGH = 0.70f;
    private static final float DARK_VBR_LOW  = 0.35f;
    private static final float DARK_VBR_HIGH = 1.00f;
    public static final ColorScheme DEFAULT = new ColorScheme();
    private static final float LIGHT_SAT_MIN = 0.26f;
    private static final float LIGHT_SAT_MAX = 0.45f;
    private static final float LIGHT_VBR_MIN = 0.35f;
    private static final float LIGHT_VBR_MAX = 1.00f;
    public static final ColorScheme DARK = new ColorScheme();
    private static final float WARM_SAT_MIN = 0.55f;
    private static final float WARM_SAT_MAX = 0.74f;
    private static final float WARM_VBR_MIN = 0.30f;
    private static final float WARM_VBR_MAX = 0.40f;
    public static final ColorScheme LIGHT = new ColorScheme();
    public static final ColorScheme WARM = new ColorScheme();
    public static final ColorScheme COOL = new ColorScheme();
    public static final ColorScheme MUTED = new ColorScheme();
    static {
        // This block follows all six preset declarations, so it runs after they exist. Worked
        // results: DEFAULT ends with bounds {0.55, 0.74, 1.0} and ranges {0.35, 1.0, 1.0}. LIGHT
        // gets bounds {0.0, 0.26, 0.45}. WARM, COOL and MUTED all get ranges {0.0, 0.30, 0.40},
        // with slot 0 left at 0.0.
        float[] defaultBounds = DEFAULT.bounds;
        defaultBounds[0] = SB_MIN;
        defaultBounds[1] = SB_MAX;
        float[] defaultRanges = DEFAULT.ranges;
        defaultRanges[0] = VB_MIN;
        defaultRanges[1] = VB_MAX;
        float[] darkBounds = DARK.bounds;
        darkBounds[0] = DARK_SAT_LOW ;
        darkBounds[1] = DARK_SAT_MID ;
        darkBounds[2] = DARK_SAT_HIGH;
        float[] darkRanges = DARK.ranges;
        darkRanges[0] = DARK_VBR_LOW ;
        darkRanges[1] = DARK_VBR_HIGH;
        float[] lightBounds = LIGHT.bounds;
        lightBounds[1] = LIGHT_SAT_MIN;
        lightBounds[2] = LIGHT_SAT_MAX;
        float[] lightRanges = LIGHT.ranges;
        lightRanges[0] = LIGHT_VBR_MIN;
        lightRanges[1] = LIGHT_VBR_MAX;
        float[] warmBounds = WARM.bounds;
        warmBounds[0] = WARM_SAT_MIN;
        warmBounds[1] = WARM_SAT_MAX;
        float[] warmRanges = WARM.ranges;
        // Slots 1 and 2 are written here, not 0 and 1 as for DEFAULT, so these values sit one slot
        // higher.
        warmRanges[1] = WARM_VBR_MIN;
        warmRanges[2] = WARM_VBR_MAX;
        float[] coolBounds = COOL.bounds;
        // COOL reuses the DARK constants, so its bounds match DARK's {0.30, 0.50, 0.70}.
        coolBounds[0] = DARK_SAT_LOW ;
        coolBounds[1] = DARK_SAT_MID ;
        coolBounds[2] = DARK_SAT_HIGH;
        float[] coolRanges = COOL.ranges;
        coolRanges[1] = WARM_VBR_MIN;
        coolRanges[2] = WARM_VBR_MAX;
        float[] mutedBounds = MUTED.bounds;
        mutedBounds[1] = LIGHT_SAT_MIN;
        mutedBounds[2] = LIGHT_SAT_MAX;
        float[] mutedRanges = MUTED.ranges;
        mutedRanges[1] = WARM_VBR_MIN;
        mutedRanges[2] = WARM_VBR_MAX;
    }

    /**
     * Each instance gets its own arrays. ranges and bounds start as {0, 0.5, 1} and tints as
     * {0.24, 0.52, 0.24}, and no preset changes tints.
     */
    public ColorScheme() {
        this.ranges = new float[3];
        this.bounds = new float[3];
        this.tints = new float[3];
        this.ranges[0] = 0.0f;
        this.ranges[1] = 0.5f;
        this.ranges[2] = 1.0f;
        this.bounds[0] = 0.0f;
        this.bounds[1] = 0.5f;
        this.bounds[2] = 1.0f;
        this.tints[0] = 0.24f;
        this.tints[1] = 0.52f;
        this.tints[2] = 0.24f;
    }
}
