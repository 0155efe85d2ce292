/*
 * A mutable record whose single public field is the sort key.
 */
package unnamed;

/** A log row with its time in milliseconds: ComparatorByType type 26 sorts oldest first. */
public class LogEntry {
    public long time;
}
