/*
 * Data holder for the permission rows. The constructor stores icon, label, group and type, and
 * copies group into category and label into groupKey and title. Each alias therefore holds the
 * same value, fixed at construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.HashSet;

/**
 * One row of the permissions lists: a permission or permission category with its icon, the
 * category it belongs to and the apps found for it (entries: package or app key to tracked item;
 * packageNames: the packages counted for the summary chart). type selects the row layout
 * (0 category header, 1 summary item, 5 search result).
 */
public final class GroupEntry {
    public final Drawable icon;
    public final String label;
    public final PermissionGroup group;
    public final int type;
    /**
     * Starts empty with the row and is filled by callers through getEntries; the reference is
     * final, but the map's contents change.
     */
    public final HashMap<String, TrackedItem> entries = new HashMap<>();
    /**
     * The constructor does not set this field, so it is null until a caller assigns it.
     */
    public HashSet packageNames;
    // Search results may carry their own title and description; null shows the group's.
    public String titleText;
    public String descriptionText;
    // The same values under the names the click handlers use.
    public final PermissionGroup category;
    public final String groupKey;
    public final String title;

    public GroupEntry(Drawable icon, String label, int type) {
        // Rows without a group get PermissionGroup.NULL rather than null, so reading group needs
        // no null check.
        this(icon, label, PermissionGroup.NULL, type);
    }

    public GroupEntry(Drawable icon, String label, PermissionGroup group, int type) {
        this.icon = icon;
        this.label = label;
        this.group = group;
        this.type = type;
        this.category = group;
        this.groupKey = label;
        this.title = label;
    }

    public final HashMap<String, TrackedItem> getEntries() {
        return entries;
    }
}
