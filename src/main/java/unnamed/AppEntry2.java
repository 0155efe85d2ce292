/*
 * Plain holder for one tag. The no-argument constructor leaves every field at its default, and the
 * other constructors leave tagId at 0 until the row is read or inserted.
 */
package unnamed;

/** A row of the tagdata table: a tag's id, name, color and how its apps are shown (viewType). */
public class AppEntry2 {
    public int tagId;
    public String name;
    public int color;
    public int viewType;

    public AppEntry2() {
    }

    public AppEntry2(String name, int color, int viewType) {
        this.name = name;
        this.color = color;
        this.viewType = viewType;
    }

    /** A tag colored with the list's default color. */
    public AppEntry2(String name, android.content.res.ColorStateList color, int viewType) {
        // A null colour list gives colour 0.
        this(name, color != null ? color.getDefaultColor() : 0, viewType);
    }
}
