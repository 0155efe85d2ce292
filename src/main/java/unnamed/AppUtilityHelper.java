/*
 * Static helpers in three groups. A null-tolerant wrapper around the shared MemoryCache, keyed by
 * package name. Two color helpers that turn theme attributes and layered colors into ARGB ints. A
 * Google Drive token request through GoogleAuthUtil.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

/** The app icon memory cache, and theme color helpers. */
public final class AppUtilityHelper {
    /** Set in MainApp.onCreate; one eighth of the heap, in KB. */
    public static MemoryCache cache;

    private AppUtilityHelper() {
    }

    /** The cached icon of the package, or null when none is cached. */
    public static Drawable getCachedDrawable(String packageName) {
        MemoryCache memoryCache = cache;
        // Before MainApp sets cache, or for a null package, this reports a miss instead of
        // failing.
        if (memoryCache == null || packageName == null) {
            return null;
        }
        return memoryCache.get(packageName);
    }

    public static void cacheDrawable(String packageName, Drawable drawable) {
        MemoryCache memoryCache = cache;
        // Skips the put when the cache isn't set up yet or either argument is null, so callers
        // need no checks of their own.
        if (memoryCache != null && packageName != null && drawable != null) {
            memoryCache.put(packageName, drawable);
        }
    }

    /** The color a resolved theme attribute names: its color resource, or its inline color. */
    public static int resolveColor(Context context, TypedValue value) {
        // resourceId is 0 when the attribute holds a literal color; data then carries the ARGB
        // value.
        if (value.resourceId != 0) {
            return context.getColor(value.resourceId);
        }
        return value.data;
    }

    /** overlay laid over background with the given opacity (0 to 1) of the overlay. */
    public static int layer(float overlayAlpha, int background, int overlay) {
        // Scales the overlay's own alpha instead of replacing it. An opaque overlay at 0.5 gets
        // alpha round(255 × 0.5) = 128.
        int alpha = Math.round(Color.alpha(overlay) * overlayAlpha);
        // compositeColors blends the now semi-transparent overlay onto background with standard
        // alpha compositing.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, alpha), background);
    }

    /**
     * An OAuth access token for Google Drive (drive.file and appdata scopes) for the signed-in
     * Google account, from Google sign-in.
     */
    public static String fetchDriveToken(Context context, String accountName) throws java.io.IOException {
        // The account type selects the device's Google account with this name.
        android.accounts.Account account = new android.accounts.Account(accountName, "com.google");
        // Blocking call that throws IOException on failure; GoogleAuthUtil does not allow it on
        // the main thread.
        return com.google.android.gms.auth.GoogleAuthUtil.getToken(context, account,
                "oauth2:https://www.googleapis.com/auth/drive.file https://www.googleapis.com/auth/drive.appdata");
    }
}
