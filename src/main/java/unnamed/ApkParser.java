/*
 * Turns a package file path into an APKDetails for display. It uses the system archive parser with
 * permissions included and guesses the package type from the file extension.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flar2.appdashboard.apkUtils.APKDetails;

import java.util.Locale;

/**
 * Reads the details of a package file for the APK details screen.
 */
public final class ApkParser {

    private ApkParser() {
    }

    /**
     * The details of the package file at path: its package and application info (with the
     * source paths pointing at the file, so its label and icon load) and its type by extension.
     * Null when the file can't be read as a package.
     */
    public static APKDetails getApkDetails(Context context, String path) {
        if (path == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_PERMISSIONS);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // Pointing both source paths at the file lets loadIcon read resources from the archive
        // itself.
        applicationInfo.sourceDir = path;
        applicationInfo.publicSourceDir = path;
        // The same path fills both the base-path and original-path slots of APKDetails.
        APKDetails details = new APKDetails(path, path, applicationInfo, packageInfo, typeOf(path));
        try {
            // A failed icon load leaves the details without an icon rather than failing the whole
            // parse.
            details.setAppIcon(applicationInfo.loadIcon(pm));
        } catch (Exception ignored) {
        }
        return details;
    }

    private static PackageType typeOf(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".apks")) {
            return PackageType.APKS;
        }
        if (lower.endsWith(".xapk")) {
            return PackageType.XAPK;
        }
        if (lower.endsWith(".apkm")) {
            return PackageType.APKM;
        }
        return PackageType.APK;
    }
}
