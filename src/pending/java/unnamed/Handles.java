/*
 * Immutable holder of a PackageHandle, an EntryHandle and an int count, all fixed at construction.
 */
package unnamed;

public final class Handles {
    public final PackageHandle primary;
    public final EntryHandle secondary;
    public final int count;

    public Handles(PackageHandle primary, EntryHandle secondary, int count) {
        this.primary = primary;
        this.secondary = secondary;
        this.count = count;
    }
}
