/*
 * Immutable row of the tags list: one app under a tag, or a placeholder when isEmpty is set; the
 * constructor fixes every value.
 */
package unnamed;

/**
 * One app under a tag in the tags list (TagsViewModel.buildRows). An empty tag gets a single row
 * with package "empty", the "empty" text and isEmpty set.
 */
public final class AppRow {
    public final String packageName;
    public final CharSequence title;
    public final boolean isInstalled;
    public final boolean isEmpty;

    public AppRow(String packageName, CharSequence title, boolean isInstalled, boolean isEmpty) {
        this.packageName = packageName;
        this.title = title;
        this.isInstalled = isInstalled;
        this.isEmpty = isEmpty;
    }
}
