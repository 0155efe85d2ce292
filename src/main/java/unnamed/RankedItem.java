/*
 * Base row holding only a mutable int rank, which starts at 0.
 */
package unnamed;

/** A row ranked by an int: ComparatorByType type 1 puts the highest rank first. */
public class RankedItem {
    public int rank;
}
