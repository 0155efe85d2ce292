/*
 * Colour helper that moves a colour towards black or white by a fraction with AndroidX ColorUtils
 * and keeps the source alpha; kind is stored but neither method reads it.
 */
package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * A small helper chosen by kind. Kind 25 is the colour helper: darken/lighten a colour by a
 * fraction (mixing it with black or white), used for chart bars and usage graphs.
 */
public final class TypedHelper {
    public final byte kind;

    public TypedHelper(byte kind) {
        this.kind = kind;
    }

    /** The colour mixed with black by the given fraction (0 keeps it, 1 gives black); alpha kept. */
    public final int darken(float fraction, int color) {
        // Example: fraction 0.5 on opaque 0xFF8040 blends each channel halfway to 0, giving
        // 0x7F4020 (255 × 0.5 = 127.5, truncated to 127).
        int mixed = ColorUtils.blendARGB(color, Color.BLACK, fraction);
        // blendARGB also mixes alpha towards black's opaque alpha, so the original alpha is
        // written back and a half-transparent input stays half-transparent.
        return ColorUtils.setAlphaComponent(mixed, Color.alpha(color));
    }

    /** The colour mixed with white by the given fraction (0 keeps it, 1 gives white); alpha kept. */
    public final int lighten(float fraction, int color) {
        int mixed = ColorUtils.blendARGB(color, Color.WHITE, fraction);
        // Same alpha restore as darken: blending with opaque white would otherwise raise a
        // translucent colour's alpha.
        return ColorUtils.setAlphaComponent(mixed, Color.alpha(color));
    }
}
