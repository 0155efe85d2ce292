/*
 * Common base type that lets one adapter hold header, item and search rows; it adds nothing to
 * RecyclerView.ViewHolder.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the permission lists (MultiViewAdapter mode 2); its view type picks the binding. */
public class PermissionHolder extends RecyclerView.ViewHolder {
    public PermissionHolder(View itemView) {
        super(itemView);
    }
}
