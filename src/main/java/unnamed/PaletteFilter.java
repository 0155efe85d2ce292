/*
 * Decides on the HSL values alone, using lightness for the white and black cut-offs.
 */
package unnamed;

/**
 * Which quantized colors may enter a palette. Kind 1, the default, leaves out near-white,
 * near-black and the skin-tone band near the red I-line (hue 10 to 37, saturation up to 0.82).
 */
public final class PaletteFilter {
    public final byte kind;

    public PaletteFilter(byte kind) {
        this.kind = kind;
    }

    public boolean isAllowed(int rgb, float[] hsl) {
        boolean white = hsl[2] >= 0.95f;
        boolean black = hsl[2] <= 0.05f;
        boolean nearRedILine = hsl[0] >= 10f && hsl[0] <= 37f && hsl[1] <= 0.82f;
        // Example: hsl {20, 0.5, 0.5} falls in the skin band and is rejected, while {20, 0.9, 0.5}
        // passes because its saturation exceeds 0.82.
        return !white && !black && !nearRedILine;
    }
}
