/*
 * Holds the views of one location row; the constructor leaves the three fields unset, and they are
 * filled in after construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A remote backup location (SMB, SFTP, WebDAV, cloud ...): its title, type icon and overflow menu.
 */
public class SmbViewHolder extends BackupLocationHolder {
    public TextView titleText;
    public ImageView typeIcon;
    public View overflow;

    public SmbViewHolder(View itemView) {
        super(itemView);
    }
}
