/*
 * Holds the row's views. titleText and overflow are public and are not set here, so whoever builds
 * the holder must assign them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A saved backup location's row (backup_location_folder_item): its name and overflow menu. */
public class FolderViewHolder extends BackupLocationHolder {
    public TextView titleText;
    public ImageView overflow;

    public FolderViewHolder(View itemView) {
        super(itemView);
    }
}
