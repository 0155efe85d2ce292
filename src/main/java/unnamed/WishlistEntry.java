/*
 * Holds the data one wishlist card displays. The AppData constructor copies the store fields, and
 * the caller sets the remaining state flags. equals compares every field, while hashCode uses a
 * subset that equal entries always share.
 */
package unnamed;

import java.util.Objects;

/**
 * One card of the wishlist (AppListAdapter2 mode 5): the store data of a wishlisted app
 * (AppData of the appdata table) reduced to what the card shows, with the app's state.
 */
public final class WishlistEntry {
    public String packageName;
    public String title;
    public String subtitle;
    public String shortDescription;
    public String descriptionHtml;
    public String rating;
    /** Rating change over the last 7 days (AppData.ratingDelta7d), or null. */
    public Double ratingTrend;
    public String downloads;
    /** "slowing", "accelerating" or another trend text (AppData.downloadTrend). */
    public String downloadTrend;
    public String version;
    /**
     * Copied from AppData.updateDate, in whatever unit that field uses.
     */
    public long updatedAt;
    /**
     * Copied from AppData.timestamp.
     */
    public long addedAt;
    /**
     * The prices are boxed Doubles, so a missing price stays null instead of reading as 0.
     */
    public Double oldPrice;
    public Double newPrice;
    /**
     * The AppData constructor does not fill this field or descriptionHtml. They stay null unless
     * set later.
     */
    public String saleEndDate;
    public boolean installed;
    public boolean nowFree;
    public boolean onSale;
    public boolean priceChanged;
    public boolean recentlyUpdated;
    public boolean flagged;
    public boolean detailsHidden;

    public WishlistEntry() {
    }

    /** Fills the store fields from a stored app; the app state flags are left to the caller. */
    public WishlistEntry(AppData app) {
        this.packageName = app.packageName;
        this.title = app.appName;
        this.subtitle = app.developerName;
        this.shortDescription = app.summary;
        this.rating = app.rating;
        this.ratingTrend = app.ratingDelta7d;
        this.downloads = app.downloads;
        this.downloadTrend = app.downloadTrend;
        this.version = app.latestVersionName;
        this.updatedAt = app.updateDate;
        this.addedAt = app.timestamp;
        this.oldPrice = app.oldPrice;
        this.newPrice = app.newPrice;
        // Boolean.TRUE.equals maps a null flag to false rather than throwing on unboxing.
        this.nowFree = Boolean.TRUE.equals(app.becameFree);
        this.priceChanged = Boolean.TRUE.equals(app.priceDropped);
        this.recentlyUpdated = Boolean.TRUE.equals(app.updatedRecently);
    }

    /**
     * Every field takes part, state flags included, so a change to any single one makes two
     * entries unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WishlistEntry)) return false;
        WishlistEntry e = (WishlistEntry) o;
        return updatedAt == e.updatedAt && addedAt == e.addedAt && installed == e.installed && nowFree == e.nowFree
                && onSale == e.onSale && priceChanged == e.priceChanged && recentlyUpdated == e.recentlyUpdated
                && flagged == e.flagged && detailsHidden == e.detailsHidden
                && Objects.equals(packageName, e.packageName) && Objects.equals(title, e.title)
                && Objects.equals(subtitle, e.subtitle) && Objects.equals(shortDescription, e.shortDescription)
                && Objects.equals(descriptionHtml, e.descriptionHtml) && Objects.equals(rating, e.rating)
                && Objects.equals(ratingTrend, e.ratingTrend) && Objects.equals(downloads, e.downloads)
                && Objects.equals(downloadTrend, e.downloadTrend) && Objects.equals(version, e.version)
                && Objects.equals(oldPrice, e.oldPrice) && Objects.equals(newPrice, e.newPrice)
                && Objects.equals(saleEndDate, e.saleEndDate);
    }

    @Override
    public int hashCode() {
        // Only four of the fields compared by equals are hashed. Equal entries therefore still
        // hash alike, while entries that differ only in the other fields share a hash.
        return Objects.hash(packageName, title, updatedAt, addedAt);
    }
}
