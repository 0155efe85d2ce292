/*
 * All dividers equal one another and share one hash, so list comparisons and diffs treat any two
 * dividers as the same row.
 */
package unnamed;

/** The divider row between the screen shortcuts and the tag shortcuts. */
public final class ShortcutDivider implements ShortcutEntry {
    @Override
    public final boolean equals(Object other) {
        return other instanceof ShortcutDivider;
    }

    @Override
    public final int hashCode() {
        return ShortcutDivider.class.hashCode();
    }
}
