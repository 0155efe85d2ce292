/*
 * Holds one installed app's data for the app lists as a plain record filled by a single
 * constructor call. Several fields are second names for another field and get the same value at
 * construction. The store data, last use, backup and size fields stay writable, so later scans can
 * fill them in. The flag helpers read ApplicationInfo.flags and treat a missing ApplicationInfo as
 * neither system nor suspended.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * An installed app as the app lists show it: label, versions and times from its PackageInfo,
 * usage and size, and the store data known for it (rating, download count, ads, premium,
 * whether an update is out). The aliases (appInfo, installTime, updateTime, usage, size,
 * sizeBytes, updateAvailable, userFacing) hold the same values as the fields they name.
 */
public class AppInfo3 {
    public final String label;
    public final String appName;
    public final String packageName;
    public final String versionName;
    public final long firstInstallTime;
    public final long installTime;
    public final long lastUpdateTime;
    public final long updateTime;
    public final boolean hidden;
    public final long averageDailyUsage;
    public final long usage;
    /**
     * Writable after construction, unlike the other usage fields.
     */
    public long lastUsed;
    public final long appSize;
    public final long size;
    public final long sizeBytes;
    public final ApplicationInfo applicationInfo;
    public final ApplicationInfo appInfo;
    public final boolean is32Bit;
    /**
     * The store data fields stay writable; hasAds, isPremium, rating and downloadCount keep
     * whatever the caller passed until they are reassigned.
     */
    public boolean hasAds;
    public boolean isPremium;
    public double rating;
    public long downloadCount;
    public final String installerName;
    public boolean outdated;
    /**
     * Starts equal to outdated, but both are plain fields: reassigning one later does not change
     * the other.
     */
    public boolean updateAvailable;
    public final boolean launchable;
    public final boolean userFacing;
    public final String installer;
    /** Whether a backup of this app exists at the backup location (set by the backup scan). */
    public boolean hasBackup;
    /** Data and cache sizes in bytes, when measured (0 otherwise). */
    public long dataSize;
    public long cacheSize;

    /**
     * Every alias gets the same argument as the field it names, so label and appName,
     * firstInstallTime and installTime, and the other pairs match right after construction.
     */
    public AppInfo3(String label, String packageName, String versionName, long firstInstallTime,
                    long lastUpdateTime, boolean hidden, long averageDailyUsage, long lastUsed,
                    long appSize, ApplicationInfo applicationInfo, boolean is32Bit, boolean hasAds,
                    boolean isPremium, double rating, long downloadCount, String installerName,
                    boolean outdated, boolean launchable) {
        this.label = label;
        this.appName = label;
        this.packageName = packageName;
        this.versionName = versionName;
        this.firstInstallTime = firstInstallTime;
        this.installTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.updateTime = lastUpdateTime;
        this.hidden = hidden;
        this.averageDailyUsage = averageDailyUsage;
        this.usage = averageDailyUsage;
        this.lastUsed = lastUsed;
        this.appSize = appSize;
        this.size = appSize;
        this.sizeBytes = appSize;
        this.applicationInfo = applicationInfo;
        this.appInfo = applicationInfo;
        this.is32Bit = is32Bit;
        this.hasAds = hasAds;
        this.isPremium = isPremium;
        this.rating = rating;
        this.downloadCount = downloadCount;
        this.installerName = installerName;
        this.installer = installerName;
        this.outdated = outdated;
        this.updateAvailable = outdated;
        this.launchable = launchable;
        this.userFacing = launchable;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return label;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSystemApp() {
        // Tests the FLAG_SYSTEM bit; a null applicationInfo gives false rather than an exception.
        return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public boolean isSystem() {
        return isSystemApp();
    }

    public boolean isSuspended() {
        return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
    }

    /** Paused: suspended (the filter chip and the detail's row read FLAG_SUSPENDED as paused). */
    public boolean isInstalled() {
        return isSuspended();
    }

    /** A system app with no launcher entry: left out of the lists while "pssla" is on. */
    public boolean isExcluded() {
        // For example, a system app with launchable false is excluded, while a user app is never
        // excluded whatever launchable says.
        return isSystemApp() && !launchable;
    }
}
