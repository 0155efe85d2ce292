/*
 * Mutable record with public fields and no checks; percent is stored exactly as whoever fills it
 * computed it.
 */
package unnamed;

/**
 * A large app in the storage statistics: its label, package, size in bytes, and that size as a
 * percent of the largest eligible app.
 */
public final class StatsEntry {
    public String label;
    public String packageName;
    public int percent;
    public long sizeBytes;
}
