/*
 * Mutable data row for the usage lists. The constructor copies every value and marks a row
 * excluded only when its category is 1. The two percent fields stay 0 until a caller fills them.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A row of the usage lists: an app (category 0) or a tag (category 1, shown with the tag row
 * layout: excluded) with its usage time and launch count, and the two bars' percentages set once
 * the largest values are known.
 */
public class AppUsageRow {
    public String packageName;
    public String title;
    public Drawable icon;
    public long usage;
    public int launches;
    public int color;
    public int category;
    public boolean excluded;
    /**
     * Both percentages start at 0. The list builder writes them once the largest usage and launch
     * values are known.
     */
    public int launchPercent;
    public int usagePercent;

    public AppUsageRow(String packageName, String title, Drawable icon, long usage, int launches, int color, int category) {
        this.packageName = packageName;
        this.title = title;
        this.icon = icon;
        this.usage = usage;
        this.launches = launches;
        this.color = color;
        this.category = category;
        this.excluded = category == 1;
    }
}
