/*
 * Mutable pair of a uid and its TrafficBytes totals, filled in field by field by callers.
 */
package unnamed;

/** The network traffic totals of one uid. */
public final class UidUsage {
    public int uid;
    public TrafficBytes usage;
}
