/*
 * Mutable pair, filled field by field by the record reader after the empty constructor.
 */
package unnamed;

/**
 * A wishlist row (info) with the appdata row of the same package (data; null when the package has
 * no appdata row).
 */
public final class AppRecord {
    public AppInfo info;
    public AppData data;

    public AppRecord() {
    }
}
