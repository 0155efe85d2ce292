/*
 * equals compares all four fields, with labels compared by their text. Two items built from
 * different CharSequence objects with the same text are therefore equal.
 */
package unnamed;

import java.util.Objects;

/**
 * An app in a tag's grid (AppListAdapter2 mode 4): its label and package, and whether it is
 * installed (or otherwise available, e.g. archived); other apps are drawn as not installed.
 */
public final class FolderItem {
    public final CharSequence label;
    public final String packageName;
    public final boolean installed;
    public final boolean available;

    public FolderItem(CharSequence label, String packageName, boolean installed, boolean available) {
        this.label = label;
        this.packageName = packageName;
        this.installed = installed;
        this.available = available;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FolderItem)) return false;
        FolderItem f = (FolderItem) o;
        // Labels are compared through toString because a String and a styled CharSequence with the
        // same text are not equal to each other.
        return installed == f.installed && available == f.available && Objects.equals(packageName, f.packageName)
                && Objects.equals(label == null ? null : label.toString(), f.label == null ? null : f.label.toString());
    }

    @Override
    public int hashCode() {
        // label is left out, which stays consistent with equals: equal items always share the
        // package and both flags.
        return Objects.hash(packageName, installed, available);
    }
}
