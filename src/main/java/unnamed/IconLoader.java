/*
 * Static helpers over PackageManager. The lookups fall back instead of throwing, so callers get a
 * drawable or a string for any package name. preloadIcon warms Glide's caches, using the package
 * name as the model.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

/**
 * App icons and labels by package name. Icons of packages that are not installed are the app's
 * empty icon.
 */
public final class IconLoader {
    private IconLoader() {
    }

    /** The installed package's icon, or the empty app icon when the package is unknown. */
    public static Drawable loadIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return FeatureFlags.getEmptyAppIcon(context);
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        return loadIcon(context, packageName);
    }

    /** Loads the icon into Glide's caches ahead of the lists that show it. */
    public static void preloadIcon(Context context, String packageName) {
        // Uses the application context, so the preload is tied to the app rather than to the
        // screen that asked for it.
        Glide.with(context.getApplicationContext()).load(packageName).preload();
    }

    /** The package's label, or the package name when it is not installed. */
    public static String label(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Falls back to the package name, so an uninstalled package is labelled with its
            // package name instead of failing.
            return packageName;
        }
    }
}
