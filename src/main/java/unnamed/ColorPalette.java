/*
 * Holds an image's swatches and the targets to match. The constructor finds the most populous
 * swatch. generate must be called before selectedSwatches holds anything, and it fills the targets
 * in list order, so earlier targets get first pick of the swatches.
 */
package unnamed;

import java.util.List;

/**
 * The colors of an image (swatches), the swatch chosen for each target (ColorScheme), and the
 * most common swatch (dominantSwatch).
 */
public final class ColorPalette {
    public final List<PaletteSwatch> swatches;
    public final List<ColorScheme> targets;
    public final ColorMap<ColorScheme, PaletteSwatch> selectedSwatches = new ColorMap<>();
    public final PaletteSwatch dominantSwatch;

    public ColorPalette(List<PaletteSwatch> swatches, List<ColorScheme> targets) {
        this.swatches = swatches;
        this.targets = targets;
        PaletteSwatch dominant = null;
        for (PaletteSwatch swatch : swatches) {
            // Strict > keeps the first of equally populated swatches; an empty list leaves
            // dominantSwatch null.
            if (dominant == null || swatch.population > dominant.population) {
                dominant = swatch;
            }
        }
        this.dominantSwatch = dominant;
    }

    /**
     * Picks a swatch per target: within the target's saturation (ranges) and lightness (bounds)
     * limits, the best weighted score of closeness to the target values and population; a swatch
     * is used by one target only.
     */
    void generate() {
        java.util.HashSet<Integer> used = new java.util.HashSet<>();
        // Populations are scaled against the largest one. With no swatches the divisor is 1, and
        // there is nothing to score anyway.
        int maxPopulation = dominantSwatch != null ? dominantSwatch.population : 1;
        for (ColorScheme target : targets) {
            PaletteSwatch best = null;
            float bestScore = 0f;
            for (PaletteSwatch swatch : swatches) {
                float[] hsl = swatch.getHsl();
                // For ranges (saturation) and bounds (lightness), index 0 is the minimum, 1 the
                // ideal and 2 the maximum, with both ends inclusive.
                if (hsl[1] < target.ranges[0] || hsl[1] > target.ranges[2]
                        || hsl[2] < target.bounds[0] || hsl[2] > target.bounds[2]
                        || used.contains(swatch.rgb)) {
                    continue;
                }
                // With weights 1, 1, 1: saturation 0.1 from ideal, lightness exactly ideal and
                // half the top population score 0.9 + 1 + 0.5 = 2.4.
                float score = target.tints[0] * (1f - Math.abs(hsl[1] - target.ranges[1]))
                        + target.tints[1] * (1f - Math.abs(hsl[2] - target.bounds[1]))
                        + target.tints[2] * (swatch.population / (float) maxPopulation);
                // The first swatch that passes is taken whatever its score; later ones must score
                // strictly higher.
                if (best == null || score > bestScore) {
                    best = swatch;
                    bestScore = score;
                }
            }
            // A target with no passing swatch gets no entry in selectedSwatches.
            if (best != null) {
                selectedSwatches.put(target, best);
                used.add(best.rgb);
            }
        }
    }
}
