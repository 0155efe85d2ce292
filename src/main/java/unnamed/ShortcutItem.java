/*
 * A value type: equals and hashCode use key, labelRes and iconRes, so two items built from the
 * same three values are interchangeable in sets and in list diffs.
 */
package unnamed;

/**
 * A screen the user can pin as a launcher shortcut: key names the screen ("applist", "tags", ...),
 * labelRes and iconRes are its string and mipmap resources.
 */
public final class ShortcutItem implements ShortcutEntry {
    public final String key;
    public final int labelRes;
    public final int iconRes;

    public ShortcutItem(String key, int labelRes, int iconRes) {
        this.key = key;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShortcutItem)) {
            return false;
        }
        ShortcutItem item = (ShortcutItem) other;
        return key.equals(item.key) && labelRes == item.labelRes && iconRes == item.iconRes;
    }

    @Override
    public final int hashCode() {
        // The usual multiply-by-31 combination. With key hash h, labelRes 1 and iconRes 2 the
        // result is (h * 31 + 1) * 31 + 2.
        return (key.hashCode() * 31 + labelRes) * 31 + iconRes;
    }

    @Override
    public final String toString() {
        return "ShortcutItem(key=" + key + ", labelRes=" + labelRes + ", iconRes=" + iconRes + ")";
    }
}
