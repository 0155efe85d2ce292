/*
 * Acts on the folder row whose overflow menu was opened, finding the folder by the holder's
 * current adapter position in the adapter's shared list. Choosing a location only writes two
 * preferences. Removing releases the folder's uri grant, edits the list and tells the adapter
 * which row went.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The overflow menu of a folder row in the backup-location list (ActionClickListener4 kind 1):
 * item 3 connects the folder as the backup location, item 2 removes the folder from the list and
 * gives up the app's access to it.
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MainListAdapter adapter;
    public final FolderViewHolder holder;
    public final byte kind;

    public MenuItemClickListener(MainListAdapter adapter, FolderViewHolder holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CopyOnWriteArrayList list = (CopyOnWriteArrayList) adapter.source;
        // Read at click time rather than bind time because earlier removals shift positions;
        // NO_POSITION (-1) or a stale index past the end ignores the click.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= list.size()) {
            return false;
        }
        StorageItem storageItem = (StorageItem) list.get(position);
        switch (item.getItemId()) {
            case 3:
                // Same as a click on the row: the folder becomes the backup location.
                Prefs.setString("pbl", "FOLDER");
                Prefs.setString("pbdsfs", storageItem.uri.toString());
                return true;
            case 2: {
                Context context = (Context) adapter.contextRef.get();
                Uri uri = storageItem.uri;
                // Without a live context or a uri the grant is left as it is, but the folder is
                // still removed from the list.
                if (context != null && uri != null) {
                    try {
                        // Read and write are released in one call; releasePersistableUriPermission
                        // throws SecurityException when no matching grant is held.
                        context.getContentResolver().releasePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } catch (SecurityException ignored) {
                        // The permission was already gone.
                    }
                }
                // Removal uses the index checked above, and notifyItemRemoved then animates only
                // that row instead of redrawing the list.
                list.remove(position);
                adapter.notifyItemRemoved(position);
                return true;
            }
            default:
                return false;
        }
    }
}
