/*
 * Pairs an app with its sort label. The label is copied from info.label when the entry is built,
 * so later changes to info are not seen; updated can be changed afterwards.
 */
package unnamed;

/**
 * One app in a sorted and filtered app list (AppSortViewModel, ItemComparator, SortComparator):
 * the app, its label for sorting and whether it was updated recently.
 */
public final class SortEntry {
    public final AppInfo3 info;
    public final String label;
    public boolean updated;

    public SortEntry(AppInfo3 info, boolean updated) {
        this.info = info;
        this.label = info.label;
        this.updated = updated;
    }
}
