package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * App archiving (the installer keeps the package entry and icon but drops its code) exists from
 * Android 15 (API 35) on; these checks tell whether it can be offered and whether an app is archived.
 */
public final class ArchiveUtils {
    private ArchiveUtils() {
    }

    /** True on Android 15 (API 35) and later, where the package installer can archive apps. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 35;
    }

    public static boolean isAvailable() {
        return isSupported();
    }

    public static boolean isArchiveSupported() {
        return isSupported();
    }

    public static boolean isArchiveAvailable() {
        return isSupported();
    }

    public static boolean supportsArchive() {
        return isSupported();
    }

    /** True when the package is installed in archived form; always false before Android 15. */
    public static boolean isArchived(ApplicationInfo info) {
        return info != null && Build.VERSION.SDK_INT >= 35 && info.isArchived;
    }
}
