/*
 * Keeps the text, icon, card and tag views of one backups-list row. The constructor only passes
 * the view up, so whoever binds the row assigns these fields; selected starts as false.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the backups list (MainListAdapter list 1). selected is the selection state the row
 * last showed, so the icon is flipped only when it changes.
 */
public final class BackupRowHolder extends RecyclerView.ViewHolder {
    public TextView appName;
    public TextView appVersion;
    public TextView timestamp;
    public ImageView icon;
    public ImageView statusIcon;
    public View card;
    public View checkmark;
    public View iconBack;
    public View iconFront;
    public View iconContainer;
    public ViewGroup tagsGroup;
    public boolean selected;

    public BackupRowHolder(View itemView) {
        super(itemView);
    }
}
