/*
 * Snapshot of one wishlisted app's fields. All final fields come in through the single positional
 * constructor, so an entry's identity and flags cannot change once built, and a changed app needs
 * a new entry. Three mutable fields (rating, size and data) are filled in after construction.
 */
package unnamed;

/**
 * One wishlisted app in AppRepository's in-memory list (AppListSyncTask case 3 builds them from
 * the stored wishlist records): what the wishlist sorts on and shows.
 */
public final class CacheEntry {
    public final String packageName;
    public final String label;
    public final long timestamp;
    public final boolean installed;
    public final String customLabel;
    public final String groupName;
    public final String installer;
    public final String version;
    public final String notes;
    public final long installDate;
    public final boolean systemApp;
    public final boolean ignored;
    public final boolean favorite;
    public final long lastUsed;
    public final boolean tagged;
    public final boolean customTag;
    /**
     * Boxed Doubles, so each of these three may be null.
     */
    public final Double introducedVersion;
    public final Double minSdk;
    public final Double targetSdk;
    public final String tagList;
    public final String category;
    public final boolean hasBackups;
    public final String miscFlags;
    /** Store rating text and app size, for the rating and size sort modes (filled when known). */
    public String rating;
    /**
     * Until filled, rating and data are null and size is 0.
     */
    public long size;
    /** The stored app row this entry was built from, when known. */
    public AppData data;

    /**
     * Twenty-three positional parameters, many sharing a type (Strings, booleans, longs), so a
     * caller that swaps two of them still compiles; keep the order in step with the field list.
     */
    public CacheEntry(String packageName, String label, long timestamp, boolean installed, String customLabel,
                      String groupName, String installer, String version, String notes, long installDate,
                      boolean systemApp, boolean ignored, boolean favorite, long lastUsed, boolean tagged,
                      boolean customTag, Double introducedVersion, Double minSdk, Double targetSdk, String tagList,
                      String category, boolean hasBackups, String miscFlags) {
        this.packageName = packageName;
        this.label = label;
        this.timestamp = timestamp;
        this.installed = installed;
        this.customLabel = customLabel;
        this.groupName = groupName;
        this.installer = installer;
        this.version = version;
        this.notes = notes;
        this.installDate = installDate;
        this.systemApp = systemApp;
        this.ignored = ignored;
        this.favorite = favorite;
        this.lastUsed = lastUsed;
        this.tagged = tagged;
        this.customTag = customTag;
        this.introducedVersion = introducedVersion;
        this.minSdk = minSdk;
        this.targetSdk = targetSdk;
        this.tagList = tagList;
        this.category = category;
        this.hasBackups = hasBackups;
        this.miscFlags = miscFlags;
    }
}
