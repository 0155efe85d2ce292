/*
 * Process-wide holders for the cached insights and their source list; volatile, so a write on one
 * thread is seen by readers on others.
 */
package unnamed;

/**
 * The last insights ExploreState computed (primary) and the app list they came from (secondary).
 * A pull to refresh clears both so the insights are computed again.
 */
public final class AppListCache {
    public static volatile Object primary;
    public static volatile Object secondary;

    private AppListCache() {
    }
}
