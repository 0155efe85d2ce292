/*
 * Plain mutable record; its fields stay null and 0 until set.
 */
package unnamed;

/** An app and its size in bytes, for the largest-apps statistics. */
public final class StatsItem {
    public String label;
    public String packageName;
    public long sizeBytes;
}
