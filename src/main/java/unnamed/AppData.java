/*
 * Plain data row with public fields and little behaviour. Both constructors fill only the identity
 * fields; everything else is set field by field after construction. The boxed Boolean, Double and
 * Long fields can be null to mean not known, and isOnSale treats a null as false.
 */
package unnamed;

/**
 * A row of the tag database's appdata table: an app the dashboard knows (installed or not), the
 * user's notes and rating, and the store data fetched for it.
 */
public class AppData {
    public int appId;
    public String packageName;
    /** The developer name read with the store data. */
    public String developerName;
    public String appName;
    public long installDate;
    public long uninstallDate;
    public byte[] icon;
    public String iconPath;
    public String notes;
    public int stars;
    public String userRating;
    public long timestamp;
    public String category;
    public String downloads;
    public String numReviews;
    public String numRatings;
    public String rating;
    public int devId;
    public String website;
    public String privacyPolicy;
    public String summary;
    public String contentRating;
    public boolean paid;
    public boolean hasAds;
    public String updateChanges;
    public long updateDate;
    public String updateVersion;
    public String releaseDate;
    public String categoryId;
    public String iconUrl;
    public long installedVersionCode;
    public long latestCompatibleVersionCode;
    public long latestOverallVersionCode;
    public String latestVersionName;
    public long histogram1;
    public long histogram2;
    public long histogram3;
    public long histogram4;
    public long histogram5;
    public String priceText;
    public double price;
    public boolean offersIAP;
    public String iapRange;
    public long dateRemoved;
    /**
     * Boxed types, so a missing value stays null rather than false or zero; readers must check for
     * null before unboxing.
     */
    public Boolean updatedRecently;
    public Boolean becameFree;
    public Boolean priceDropped;
    public Double oldPrice;
    public Double newPrice;
    public Double ratingDelta7d;
    public Long downloadDelta7d;
    public String downloadTrend;
    public Boolean onSale;
    public Double originalPrice;
    public String discountEndDate;

    /*
     * Extras the wishlist's in-memory list (AppListSyncTask case 3) reads; appdata has no columns
     * for them, so a row read from the table leaves them at their defaults.
     */
    public String customLabel;
    public boolean systemApp;
    public boolean ignored;
    public boolean favorite;
    public long lastUsed;
    public boolean tagged;
    public boolean customTag;
    public Double introducedVersion;
    public Double minSdk;
    public Double targetSdk;
    public String tagList;
    public String miscFlags;
    public int groupId;
    public String installer;
    public boolean backups;

    public String getInstaller() {
        return installer;
    }

    public boolean hasBackups() {
        return backups;
    }

    /**
     * Sets only package, name and the two dates; appId and all store fields keep their Java
     * defaults (0, null, false).
     */
    public AppData(String packageName, String appName, long installDate, long uninstallDate) {
        this.packageName = packageName;
        this.appName = appName;
        this.installDate = installDate;
        this.uninstallDate = uninstallDate;
    }

    /** A row known only by package (the store's app id) and name; store data arrives later. */
    public AppData(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getLabel() {
        return appName;
    }

    public boolean isOnSale() {
        // A null onSale counts as not on sale and avoids unboxing null.
        return onSale != null && onSale;
    }

    /**
     * Whether the store lists a newer version than the installed one: the store's latest version
     * name is known and differs from installedVersionName.
     */
    public boolean isOutdated(String installedVersionName) {
        // A null or empty store version never reports outdated. A null installedVersionName with a
        // known store version does report outdated, because equals(null) is false. Example: store
        // "2.1" and installed "2.0" gives true; both "2.1" gives false.
        return latestVersionName != null && !latestVersionName.isEmpty() && !latestVersionName.equals(installedVersionName);
    }
}
