/*
 * Holds one developer's store profile together with their app, install and rating totals.
 */
package unnamed;

/** A row of the devdata table: a developer seen on the store and their totals. */
public class DeveloperEntity {
    public int devId;
    public String name;
    public String profileUrl;
    public String country;
    public long timestamp;
    public String website;
    public String summary;
    /**
     * Three icon fields are kept side by side: raw bytes, a path and a URL.
     */
    public byte[] icon;
    public String iconPath;
    public String iconUrl;
    public int totalApps;
    public long totalInstalls;
    /**
     * The average rating is kept as text, unlike the numeric totals around it.
     */
    public String avgRating;
    public long totalRatings;
    public long recentDownloads;
}
