/*
 * Wraps a row view of the backup-location list without adding anything to RecyclerView.ViewHolder,
 * giving those rows a common type.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the backup-location rows of MainListAdapter. The row's view type is the ordinal of its
 * BackendType.
 */
public class BackupLocationHolder extends RecyclerView.ViewHolder {

    public BackupLocationHolder(View itemView) {
        super(itemView);
    }
}
