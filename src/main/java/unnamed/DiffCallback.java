/*
 * Tells a list adapter whether two rows are the same item and whether their contents changed,
 * using one identifying key per list kind.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * Item diffing of AppListAdapter2's lists (and MainListAdapter's: 0 apps by AppStatusItem.name; its 2, 8, 17
 * compare the items themselves); kind names the list: 1 permissions app list
 * (PermissionAppItem), 4 developer apps (AppData), 6 explore cards (LoadResult), 12 one app's
 * permissions (PermissionEntry), 14 tag grid (FolderItem), 18 wishlist (WishlistEntry). Items are
 * the same when their key (package, section or permission) matches; contents compare with equals.
 */
public final class DiffCallback extends DiffUtil.ItemCallback<Object> {
    public final byte kind;

    public DiffCallback(byte kind) {
        this.kind = kind;
    }

    /**
     * Returns the field that identifies an item for this kind; the cast throws if the item type
     * doesn't match the kind.
     */
    private Object key(Object item) {
        if (item == null) {
            return null;
        }
        switch (kind) {
            case 0:
                // MainListAdapter's apps list (AppStatusItem): the row's name, as getItemId uses.
                return ((AppStatusItem) item).name;
            case 1:
                // Kind and package together form the key, so the same package under two kinds
                // counts as two items.
                return ((PermissionAppItem) item).kind + ":" + ((PermissionAppItem) item).packageName;
            case 4:
                return ((AppData) item).packageName;
            case 6:
                return ((LoadResult) item).sectionId;
            case 12:
                return ((PermissionEntry) item).permissionName;
            case 14:
                return ((FolderItem) item).packageName;
            case 18:
                return ((WishlistEntry) item).packageName;
            // Kinds not listed use the item itself as its key, so sameness falls back to equals.
            default:
                return item;
        }
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Nulls, or items of different classes, count as the same only when they are identical;
        // two nulls count as the same.
        if (oldItem == null || newItem == null || oldItem.getClass() != newItem.getClass()) {
            return oldItem == newItem;
        }
        return Objects.equals(key(oldItem), key(newItem));
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
