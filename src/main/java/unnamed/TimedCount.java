/*
 * Immutable pair holding a count together with the millisecond timestamp it belongs to.
 */
package unnamed;

public final class TimedCount {

    public final int count;
    public final long timestampMs;
    public TimedCount(long timestampMs, int count) {
        this.count = count;
        this.timestampMs = timestampMs;
    }
}
