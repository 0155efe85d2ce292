/*
 * Adds nothing to ViewHolderBase; the subclass only gives these rows a distinct type.
 */
package unnamed;

import android.view.View;

/** A backups-list row on the backup details screen (backup_recyclerview_item, AppListAdapter3 mode 0, view types other than 2). */
public final class BackupItemViewHolder extends ViewHolderBase {
    public BackupItemViewHolder(View itemView) {
        super(itemView);
    }
}
