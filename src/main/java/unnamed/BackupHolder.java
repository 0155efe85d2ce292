/*
 * Adds an icon, a title and a summary view to what InfoHolder already keeps. The constructor only
 * passes the row view up, so these fields are assigned by whoever binds the row.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * A backup-version warning row (type 31).
 */
public class BackupHolder extends InfoHolder {
    public ImageView icon;
    public TextView title;
    public TextView summary;

    public BackupHolder(View itemView) {
        super(itemView);
    }
}
