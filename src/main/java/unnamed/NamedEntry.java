/*
 * A plain mutable bean; getName returns the field as it is.
 */
package unnamed;

/** A row ordered by its name (ComparatorByType type 13; a null name sorts first). */
public class NamedEntry {
    public String name;

    public String getName() {
        return name;
    }
}
