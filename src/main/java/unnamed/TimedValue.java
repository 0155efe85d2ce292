/*
 * Mutable holder for a count, timestamp, payload and index.
 */
package unnamed;

public final class TimedValue {

    public int count;
    public long timestamp;
    public Object payload;
    public int index;
}
