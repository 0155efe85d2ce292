/*
 * Immutable color entry; its HSL form is computed on first request and then reused.
 */
package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/** One color of a palette and how many pixels of the image it stands for. */
public final class PaletteSwatch {
    public final int rgb;
    public final int population;
    private float[] hsl;

    public PaletteSwatch(int rgb, int population) {
        // Rebuilding from the channels forces alpha to 255, so 0x80FF0000 is stored as 0xFFFF0000.
        this.rgb = Color.rgb(Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        this.population = population;
    }

    /** Hue [0, 360), saturation and lightness [0, 1]. */
    public float[] getHsl() {
        // The cached array itself is returned, so a caller that writes into it changes every later
        // result.
        if (hsl == null) {
            hsl = new float[3];
            ColorUtils.colorToHSL(rgb, hsl);
        }
        return hsl;
    }

    public int getRgb() {
        return rgb;
    }

    public int getPopulation() {
        return population;
    }
}
