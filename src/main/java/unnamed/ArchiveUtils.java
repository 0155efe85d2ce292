/*
 * Static entry points for Android 15 app archiving. The several version checks all reduce to
 * isSupported. isArchivable asks the package manager about the app's installer. requestArchive and
 * unarchive hand each package to PackageInstaller under one shared lock, and results come back as
 * a broadcast set up by statusSender. On older systems every call does nothing or returns false.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.util.List;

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

    /**
     * Gives the same answer as isSupported, as do the three methods below.
     */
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
        // The SDK check comes before the field read, so the field, which exists only from API 35,
        // is never touched on older systems.
        return info != null && Build.VERSION.SDK_INT >= 35 && info.isArchived;
    }

    /** Held while archive or unarchive requests are handed to the package installer. */
    public static final Object lock = new Object();

    /**
     * True when the package can be archived: Android 15 or later, and an installer of record that
     * can fetch the app again later (apps without one, such as sideloaded ones, can't be
     * unarchived).
     */
    public static boolean isArchivable(Context context, String packageName) {
        if (!isSupported()) {
            return false;
        }
        try {
            // An unknown package makes this throw; the catch below then answers false.
            InstallSourceInfo source = context.getPackageManager().getInstallSourceInfo(packageName);
            // Either an installing package or an update owner is enough.
            return source.getInstallingPackageName() != null || source.getUpdateOwnerPackageName() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks the package installer to archive each package (the system may ask the user to confirm).
     * A package that can't be archived is skipped. Does nothing before Android 15.
     */
    public static void requestArchive(Context context, List packages) {
        if (!isSupported()) {
            return;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        // The shared lock serializes batches, so overlapping archive and unarchive calls don't
        // interleave their requests.
        synchronized (lock) {
            for (Object item : packages) {
                // Each item is cast outside the try, so a non-String element throws
                // ClassCastException to the caller.
                String packageName = (String) item;
                try {
                    // Requests are independent: a failure for one package is swallowed, and the
                    // loop moves on to the next.
                    installer.requestArchive(packageName, statusSender(context, packageName));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Same as requestArchive (the unused apps screen's archive action). */
    public static void archiveApps(Context context, List packages) {
        // Delegates fully, so the same version check and lock apply.
        requestArchive(context, packages);
    }

    /**
     * Asks the package installer to restore each archived package from its installer. Does
     * nothing before Android 15.
     */
    public static void unarchive(Context context, List packages) {
        if (!isSupported()) {
            return;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        synchronized (lock) {
            for (Object item : packages) {
                String packageName = (String) item;
                try {
                    // Asks the installer to bring back the app's code; as in requestArchive, a
                    // failure is swallowed for each package.
                    installer.requestUnarchive(packageName, statusSender(context, packageName));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Where the installer reports the request's status: a broadcast within this app. */
    private static IntentSender statusSender(Context context, String packageName) {
        // setPackage limits delivery to this app's own receivers.
        Intent status = new Intent("flar2.appdashboard.ARCHIVE_STATUS").setPackage(context.getPackageName());
        // FLAG_MUTABLE: the installer fills in the status extras.
        return PendingIntent.getBroadcast(context, packageName.hashCode(), status, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
    }
}
