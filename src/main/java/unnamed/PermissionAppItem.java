/*
 * Mutable row filled field by field after the no-argument constructor; packageName serves as the
 * row's selection key in PermissionLongClickListener.keyOf.
 */
package unnamed;

import java.util.HashSet;

/**
 * One row of the permissions app list (AppListAdapter2 mode 0): kind 1 an app row, 2 a risk row,
 * 4 a trusted row.
 */
public final class PermissionAppItem {
    public String packageName;
    public String label;
    public byte kind;
    public AccessState accessState;
    public HashSet grantedPermissions;

    public PermissionAppItem() {
    }
}
