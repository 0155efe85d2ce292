/*
 * Bounds an LruCache by kilobytes, so maxSizeKb is the total weight of the cached icons rather
 * than their number.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * In-memory cache of app icons by package name, sized in kilobytes: a bitmap icon weighs its byte
 * count / 1024, any other drawable 1.
 */
public final class MemoryCache extends LruCache<String, Drawable> {
    public final byte kind;

    public MemoryCache(byte kind, int maxSizeKb) {
        super(maxSizeKb);
        this.kind = kind;
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        if (value instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            if (bitmap != null) {
                // Integer division rounds down: a 96x96 ARGB_8888 bitmap of 36864 bytes weighs 36,
                // and anything under 1 KB is raised to 1.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        }
        return 1;
    }
}
