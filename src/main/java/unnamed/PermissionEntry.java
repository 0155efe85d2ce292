/*
 * Data for one row of a permission list, built by one of three constructors: a group header, a
 * permission known only by name and state, or a fully described permission. Every constructor sets
 * category and protectionLevel to the same value.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One permission of a package and its state. category / protectionLevel: 1 dangerous, 2 special
 * access, 3 other; specialFlag 1 marks a special-access permission.
 */
public class PermissionEntry {
    public String permissionName;
    public String label;
    public AccessState accessState;
    public int specialFlag;
    public Drawable icon;
    public String description;
    public int category;
    public int protectionLevel;
    public String packageName;

    /** The header row of a group of permissions (category 1 dangerous, 2 special, 3 other, 4 declared). */
    public boolean isHeader;

    public PermissionEntry(int category) {
        this.category = category;
        this.protectionLevel = category;
        // Only this constructor sets isHeader; the other two leave it false.
        this.isHeader = true;
    }

    public PermissionEntry(String permissionName, String label, AccessState accessState, int specialFlag) {
        this.permissionName = permissionName;
        this.label = label;
        this.accessState = accessState;
        this.specialFlag = specialFlag;
        // Only the special flag is known here. specialFlag 1 gives category 2, and any other value
        // gives category 0, which falls outside the 1 to 3 range.
        this.category = specialFlag == 1 ? 2 : 0;
        this.protectionLevel = this.category;
    }

    public PermissionEntry(Drawable icon, String label, String permissionName, String description,
                           AccessState accessState, int category) {
        this.icon = icon;
        this.label = label;
        this.permissionName = permissionName;
        this.description = description;
        this.accessState = accessState;
        this.category = category;
        this.protectionLevel = category;
        // The flag is derived from the category: category 2 gives specialFlag 1, and categories 1
        // or 3 give 0.
        this.specialFlag = category == 2 ? 1 : 0;
    }
}
