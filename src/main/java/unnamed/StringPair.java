/*
 * Holds two strings, which the constructor fills from a version name and a version code.
 */
package unnamed;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String versionName, String versionCode) {
        this.first = versionName;
        this.second = versionCode;
    }
}
