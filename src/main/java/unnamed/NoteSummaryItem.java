/*
 * Immutable value for one app's package, display name, note text, star rating and installed flag,
 * compared by value across all five fields.
 */
package unnamed;

import java.util.Objects;

/** One row of the notes summary: an app with its notes (summary) and star rating. */
public final class NoteSummaryItem {
    public final String packageName;
    public final String appName;
    public final String summary;
    public final float rating;
    public final boolean installed;

    public NoteSummaryItem(String packageName, String appName, String summary, float rating, boolean installed) {
        this.packageName = packageName;
        this.appName = appName;
        this.summary = summary;
        this.rating = rating;
        this.installed = installed;
    }

    /**
     * Two items are equal only when every field matches; a null on both sides counts as equal
     * through Objects.equals, and ratings compare exactly as floats.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NoteSummaryItem)) return false;
        NoteSummaryItem other = (NoteSummaryItem) o;
        return Objects.equals(packageName, other.packageName) && Objects.equals(appName, other.appName)
                && Objects.equals(summary, other.summary) && rating == other.rating && installed == other.installed;
    }

    /**
     * Hashes the same five fields that equals compares, so equal items always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(packageName, appName, summary, rating, installed);
    }
}
