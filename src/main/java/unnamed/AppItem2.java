/*
 * Mutable holder for one tag row of a small picker list; all five values come from the constructor
 * and stay writable.
 */
package unnamed;

import android.content.res.ColorStateList;

/**
 * A tag to pick in a small explore list (AppInfoTask kind 12), with its id, colour, number of apps
 * and view type; id -1 is the "New tag" row.
 */
public final class AppItem2 {
    public String name;
    public int id;
    public ColorStateList color;
    public int count;
    public int viewType;

    /** A tag row. */
    public AppItem2(String name, int id, ColorStateList color, int count, int viewType) {
        this.name = name;
        this.id = id;
        this.color = color;
        this.count = count;
        this.viewType = viewType;
    }
}
