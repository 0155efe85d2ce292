/*
 * Keeps references to the views of one backup location row, so binding can fill them without
 * looking them up again. Each shimmer layout is a separate placeholder view kept alongside the
 * text and progress views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.checkbox.MaterialCheckBox;

/** The current backup location's row (backup_location_current_item): its storage use and actions. */
public class CurrentStorageViewHolder extends BackupLocationHolder {
    public TextView titleText;
    public TextView storageText;
    public ImageView typeIcon;
    public ImageView removeButton;
    public ImageView editButton;
    public MaterialCheckBox wifiCheckBox;
    public TextView totalSummary;
    public TextView usedSummary;
    public TextView backupsText;
    public TextView otherText;
    public TextView freeText;
    public ProgressBar progressBar;
    public ShimmerFrameLayout summaryShimmer;
    public ShimmerFrameLayout progressShimmer;
    public ShimmerFrameLayout backupsShimmer;
    public ShimmerFrameLayout otherShimmer;
    public ShimmerFrameLayout freeShimmer;

    public CurrentStorageViewHolder(View itemView) {
        // Only hands itemView to BackupLocationHolder. No view field is assigned here, so each
        // stays null until it is set after construction.
        super(itemView);
    }
}
