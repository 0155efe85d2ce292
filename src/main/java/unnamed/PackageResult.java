/*
 * Immutable result holder; the constructor stores the values as given, so the -1 and null markers
 * come from PackageUtils.parseArchiveInfo, not from here.
 */
package unnamed;

/**
 * What PackageUtils.parseArchiveInfo read from an APK or bundle file: target SDK (-1 when
 * unknown), package name (null when unknown) and archive type (null when not recognised).
 */
public final class PackageResult {
    public final int targetSdk;
    public final String packageName;
    public final PackageType type;

    public PackageResult(int targetSdk, String packageName, PackageType type) {
        this.targetSdk = targetSdk;
        this.packageName = packageName;
        this.type = type;
    }
}
