/*
 * Immutable pair; value is kept exactly as the caller parsed it, with no unit conversion here.
 */
package unnamed;

/**
 * An app's memory use as read from the system's memory dump: megabytes and the package (process)
 * name.
 */
public final class PackageStat {
    public final int value;
    public final String packageName;

    public PackageStat(int value, String packageName) {
        this.value = value;
        this.packageName = packageName;
    }
}
