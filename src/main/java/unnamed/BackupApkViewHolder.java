/*
 * Holds one backup row's views. Only anchorView is set here; the other fields stay null until the
 * adapter assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * One backup of the app on the backup details screen (backup_apk_recyclerview_item, AppListAdapter3
 * mode 0 view type 2). The adapter finds the views when it creates the holder; anchorView is where
 * the status message points (the status icon).
 */
public final class BackupApkViewHolder extends ViewHolderBase {
    public TextView title;
    public TextView size;
    public TextView timestamp;
    public ImageView details;
    public ImageView share;
    public ImageView protect;
    public ImageView status;
    public MaterialButton restore;
    public MaterialButton manage;
    public TextView apk;
    public TextView data;
    public TextView ext;
    public TextView obb;
    public ImageView moreAction;
    public TextView noteText;
    public TextView device;
    public View anchorView;

    public BackupApkViewHolder(View itemView) {
        super(itemView);
        // Looked up by the status id in the constructor, so it is available before the adapter
        // fills the other fields; it is null if the layout has no such view.
        this.anchorView = itemView.findViewById(flar2.appdashboard.R.id.status);
    }
}
