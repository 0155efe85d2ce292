/*
 * Builds a square bitmap of a package's app icon at a requested size in dp and shares it through a
 * static LRU cache keyed by package, pixel size and density. A call checks the cache under
 * cacheLock first. On a miss it tries the app-level drawable cache, then the package manager
 * behind a shared semaphore, then a bundled launcher drawable. It draws the result into a new
 * ARGB_8888 bitmap and stores that bitmap back in the cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import flar2.appdashboard.R;

public abstract class AppIconLoader {

    public static final Object cacheLock = new Object();
    public static final BitmapLruCache bitmapCache = new BitmapLruCache((byte) 1, 12582912);

    public static Bitmap loadIcon(int sizeDp, Context context, String packageName) {

        Context appContext = context.getApplicationContext();
        float density = appContext.getResources().getDisplayMetrics().density;
        int sizePx = (int)(sizeDp * density);
        // A zero or negative product, such as sizeDp 0 or a density that truncates to nothing,
        // falls back to 120 pixels.
        if (sizePx <= 0) sizePx = 120;

        // Density is part of the key, so a package at 96 px on densities 2.0 and 3.0 gets two
        // entries, e.g. "pkg_96_2.0" and "pkg_96_3.0".
        String cacheKey = packageName + "_" + sizePx + "_" + density;

        Drawable icon = null;
        synchronized (cacheLock) {
            Bitmap cached = bitmapCache.get(cacheKey);
            // A recycled bitmap is not returned, so the code rebuilds the icon and overwrites that
            // entry.
            if (cached != null && !cached.isRecycled()) return cached;
        }

        try {
            icon = AppUtilityHelper.getCachedDrawable(packageName);
        }
        catch (Exception ignored) {}

        if (icon == null) {
            // Package manager lookups are serialized through a shared semaphore
            try {
                LabelSemaphore.semaphore.acquireUninterruptibly();
                try {
                    icon = appContext.getPackageManager().getApplicationIcon(packageName);
                }
                finally {
                    LabelSemaphore.release();
                }
            } catch (Exception ignored) {}
        }

        if (icon == null) {
            icon = appContext.getDrawable(R.drawable.ic_launcher_big);
        }

        Bitmap bitmap;
        if (icon == null) {

            bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        }
        else {

            // Drawing a mutated copy means setBounds changes only the copy, not the drawable that
            // the caches or other callers may share.
            if (icon.getConstantState() != null) {
                icon = icon.getConstantState().newDrawable().mutate();
            }
            bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, sizePx, sizePx);
            icon.draw(canvas);
        }

        // The lock is not held while the bitmap is built, so two threads can build the same key,
        // and the later put replaces the earlier one.
        synchronized (cacheLock) {
            bitmapCache.put(cacheKey, bitmap);
        }

        return bitmap;
    }
}
