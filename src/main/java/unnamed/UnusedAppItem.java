/*
 * Row value for the unused-apps list, with fixed identity fields and mutable scan details.
 */
package unnamed;

import java.util.Objects;

/** A row of the unused apps list (AppListAdapter2 default mode): app and its last-used text. */
public final class UnusedAppItem {
    public final String packageName;
    public final String label;
    public final String lastUsedText;
    /** When the app was last used (ms), its version and its size, as the unused-apps scan found them. */
    public long lastUsed;
    public String versionName;
    public long sizeBytes;

    public UnusedAppItem(String packageName, String label, String lastUsedText) {
        this.packageName = packageName;
        this.label = label;
        this.lastUsedText = lastUsedText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnusedAppItem)) return false;
        UnusedAppItem i = (UnusedAppItem) o;
        // Equality compares package, label and last-used text but not lastUsed, versionName or
        // sizeBytes, so rows that differ only in scan details count as equal.
        return Objects.equals(packageName, i.packageName) && Objects.equals(label, i.label) && Objects.equals(lastUsedText, i.lastUsedText);
    }

    @Override
    public int hashCode() {
        // Hashing only the package name stays consistent with equals, since equal rows always
        // share a package.
        return Objects.hash(packageName);
    }
}
