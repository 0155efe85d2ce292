/*
 * Base for rows that carry a single timestamp, so a comparator can order them.
 */
package unnamed;

/** A row with a date in milliseconds: ComparatorByType type 18 puts the newest first. */
public class DatedEntry {
    public long date;
}
