/*
 * Immutable value of one tag row. colorId is stored as given and is not resolved to a colour here.
 */
package unnamed;

/** A tag row of the launcher-shortcut list: the tag's id, colour id and name. */
public final class TagItem implements ShortcutEntry {
    public final int id;
    public final int colorId;
    public final String name;

    public TagItem(int id, int colorId, String name) {
        this.id = id;
        this.colorId = colorId;
        this.name = name;
    }
}
