/*
 * Plain holder that pairs one tag with the list of apps carrying it.
 */
package unnamed;

import java.util.List;

/** A tag with the apps (AppData) that carry it. */
public class AppUsageInfo {
    /**
     * The tag is fixed; only the apps list can be reassigned.
     */
    public final AppEntry2 tag;
    /** Replaced by a sorted copy when a tag's apps are listed (ListLoaderTask). */
    public List apps;

    public AppUsageInfo(AppEntry2 tag, List apps) {
        this.tag = tag;
        this.apps = apps;
    }
}
