/*
 * An immutable value: all three fields are final and set once by the constructor.
 */
package unnamed;

/**
 * One entry of a popup menu built from a list: its title, its icon and what a tap on it runs. The
 * entry's position in the list is its menu item id.
 */
public final class MenuItemEntry {
    public final String title;
    /** Drawable resource id of the icon. */
    public final int iconRes;
    /** Run when the item is picked; may be null, then the pick does nothing. */
    public final Runnable action;

    /**
     * No argument is checked, so a null title or action is stored as given.
     */
    public MenuItemEntry(String title, int iconRes, Runnable action) {
        this.title = title;
        this.iconRes = iconRes;
        this.action = action;
    }
}
