/*
 * Declares titleText, but the constructor does not look it up, so it is null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * A section header of the backup-location list.
 */
public class HeaderViewHolder extends BackupLocationHolder {
    public TextView titleText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
