/*
 * An LruCache that budgets by bitmap bytes, so maxSizeBytes caps memory; a 48×48 ARGB_8888 icon,
 * for example, weighs 9216.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by key (AppIconLoader's widget icons), sized in bytes: each entry weighs its bitmap's
 * byte count.
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> {
    public final byte kind;

    public BitmapLruCache(byte kind, int maxSizeBytes) {
        super(maxSizeBytes);
        this.kind = kind;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // At least 1, so every entry counts toward the limit.
        return Math.max(1, value.getByteCount());
    }
}
