/*
 * Moves a color's hue a bounded step toward a source color's hue, working in HSL through androidx
 * ColorUtils.
 */
package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Harmonizes a color with a source color: its hue turns toward the source's hue by half their
 * difference, at most 15 degrees; saturation, lightness and alpha stay.
 */
public final class ColorBlender {
    private ColorBlender() {
    }

    public static int harmonize(int designColor, int sourceColor) {
        float[] design = new float[3];
        float[] source = new float[3];
        ColorUtils.colorToHSL(designColor, design);
        ColorUtils.colorToHSL(sourceColor, source);
        // The difference is wrapped into -180..180 so the hue turns the short way round the
        // circle.
        float difference = source[0] - design[0];
        if (difference > 180f) {
            difference -= 360f;
        } else if (difference < -180f) {
            difference += 360f;
        }
        // Example: design hue 350 and source hue 20 give a difference of -330, wrapped to +30.
        // Half of that is 15, which the 15-degree cap allows, so the hue becomes 365, then 5 after
        // wrapping below.
        float rotation = Math.min(Math.abs(difference) * 0.5f, 15f) * Math.signum(difference);
        float hue = design[0] + rotation;
        if (hue < 0f) {
            hue += 360f;
        } else if (hue >= 360f) {
            hue -= 360f;
        }
        design[0] = hue;
        // The design's own alpha is put back on the result in the next step.
        int rgb = ColorUtils.HSLToColor(design);
        return Color.argb(Color.alpha(designColor), Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }
}
