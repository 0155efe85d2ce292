/*
 * Reads theme colors from a Context by index and draws the tag shortcut icon bitmap. resolve looks
 * up one attribute from ATTRS, or builds the dimming overlay from index 9.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import com.google.android.material.R;

/**
 * Theme colours picked by index: 0 to 11 are the Material colour attributes of the current theme
 * (primary, primary variant, secondary, secondary variant, background, surface, error, on-primary,
 * on-secondary, on-background, on-surface, on-error), 12 is the dimming overlay (the theme's
 * on-background colour at 60% alpha) drawn behind a highlighted hint.
 */
public final class ColorUtils {

    /**
     * Order must match the documented indices 0 to 11, since which indexes this array directly.
     */
    private static final int[] ATTRS = {
            R.attr.colorPrimary, R.attr.colorPrimaryVariant, R.attr.colorSecondary, R.attr.colorSecondaryVariant,
            android.R.attr.colorBackground, R.attr.colorSurface, R.attr.colorError, R.attr.colorOnPrimary,
            R.attr.colorOnSecondary, R.attr.colorOnBackground, R.attr.colorOnSurface, R.attr.colorOnError,
    };

    private ColorUtils() {
    }

    /**
     * A which outside 0 to 12 indexes past ATTRS and throws ArrayIndexOutOfBoundsException.
     */
    public static int resolve(Context context, int which) {
        if (which == 12) {
            int base = resolve(context, 9);
            // Keeps the RGB of color 9 and sets alpha 0x99, which is 153 of 255, about 60%. For
            // example, 0xFF202020 becomes 0x99202020.
            return (base & 0x00FFFFFF) | 0x99000000;
        }
        TypedArray array = context.obtainStyledAttributes(new int[]{ATTRS[which]});
        try {
            // An attribute the theme does not set reads as opaque black.
            return array.getColor(0, 0xFF000000);
        } finally {
            // recycle in finally returns the TypedArray even if getColor throws.
            array.recycle();
        }
    }

    public static int resolveColor(Context context, int which) {
        return resolve(context, which);
    }

    /**
     * The bitmap of a tag shortcut icon (adaptive icon, 108dp square): the tag colour with the tag
     * glyph in white in the middle 48dp, inside the area every launcher mask keeps.
     */
    public static android.graphics.Bitmap loadBitmap(IconRequest request) {
        Context context = request.context;
        float density = context.getResources().getDisplayMetrics().density;
        // 108dp in pixels, for example 216 px at density 2.
        int size = Math.round(108 * density);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(request.color);
        android.graphics.drawable.Drawable glyph = context.getDrawable(flar2.appdashboard.R.drawable.ic_action_tags_solid);
        if (glyph != null) {
            // mutate keeps the white tint from changing other users of the same drawable.
            glyph = glyph.mutate();
            glyph.setTint(android.graphics.Color.WHITE);
            // A 30dp inset on each side of 108dp leaves the 48dp glyph square; at density 2 that
            // is 60 px in from each edge of 216.
            int inset = Math.round(30 * density);
            glyph.setBounds(inset, inset, size - inset, size - inset);
            glyph.draw(canvas);
        }
        return bitmap;
    }
}
