/*
 * View holder for one row of the app list; its view fields are public and start as null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import flar2.appdashboard.utils.ImageViewWithDisableSupport;

/**
 * A row of the app list (MainListAdapter list 0): card, icon with its two flip sides (icon and
 * selection check), name, two summary lines, status chip and tags.
 */
public final class AppRowHolder extends RecyclerView.ViewHolder {
    public View card;
    public ImageViewWithDisableSupport icon;
    public TextView title;
    public TextView summary;
    public TextView detail;
    public Chip statusChip;
    public View checkmark;
    public View iconBack;
    public View iconFront;
    public View iconContainer;
    public ViewGroup tagsGroup;

    public AppRowHolder(View itemView) {
        // Only passes the row view to RecyclerView; each view field must be assigned before
        // binding reads it.
        super(itemView);
    }
}
