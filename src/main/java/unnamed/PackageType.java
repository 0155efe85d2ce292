/*
 * Archive kinds as reported in PackageResult, where null means none of these.
 */
package unnamed;

/** How an app package is stored: a single APK, or a split bundle (.apks, .xapk, .apkm). */
public enum PackageType {
    APK,
    APKS,
    XAPK,
    APKM
}
