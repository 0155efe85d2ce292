/*
 * Immutable pair of context and colour. The constructor stores both unchanged, and the colour is
 * the full ARGB int, alpha included.
 */
package unnamed;

import android.content.Context;

/**
 * A tag shortcut icon to draw: the tag's colour (ARGB) and the context whose resources draw it.
 * ColorUtils.loadBitmap turns it into the bitmap.
 */
public final class IconRequest {
    public final Context context;
    public final int color;

    public IconRequest(Context context, int color) {
        this.context = context;
        this.color = color;
    }
}
