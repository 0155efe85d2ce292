package unnamed;

import android.view.View;

/**
 * The row shown when no backup location is set, with its "set default" button.
 */
public class EmptyViewHolder extends BackupLocationHolder {
    public View setDefaultButton;

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
