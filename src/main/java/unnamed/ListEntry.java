/*
 * Mutable row data; every field is null or false until whoever builds the list fills it in.
 */
package unnamed;

/**
 * A list row for a package: pinned rows sort ahead, then by name (ComparatorByType type 19);
 * selection is keyed by packageName (ClickDispatcher case 6).
 */
public class ListEntry {
    public String packageName;
    public String name;
    public boolean pinned;
}
