/*
 * Base for named metrics: subclasses supply value(), lastValue starts at -1, and toString gives
 * the name.
 */
package unnamed;

public abstract class Metric {
    public MetricGroup parent;
    public final String name;
    public final boolean persistent;

    public long lastValue;

    public Metric(String name, boolean persistent) {
        // Throws NullPointerException at once for a null name.
        name.getClass();
        this.name = name;
        this.persistent = persistent;
        this.lastValue = -1L;
    }

    public abstract long value();

    @Override
    public final String toString() {
        return this.name;
    }
}
