/*
 * Looks up both volumes' views of the SD card storage card once, at construction. The primary set
 * holds the internal volume and the secondary set the card. Each set has a percent text, a total
 * text, a progress bar, and used and free texts, and one details button serves both volumes.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The storage card with an SD card (explore_parent_storage_sdcard): internal and external volume.
 */
public final class StorageSdcardHolder extends ExploreCardHolder {
    public final TextView primaryPercent;
    public final TextView primaryTotal;
    public final ProgressBar primaryBar;
    public final TextView primaryUsed;
    public final TextView primaryFree;
    public final TextView secondaryPercent;
    public final TextView secondaryTotal;
    public final ProgressBar secondaryBar;
    public final TextView secondaryUsed;
    public final TextView secondaryFree;
    public final MaterialButton detailsButton;

    public StorageSdcardHolder(View view) {
        super(view);
        // The primary and secondary fields mirror each other by id prefix, so binding code can
        // fill both volumes the same way. A cast that does not match the layout throws
        // ClassCastException here, and a missing id leaves its field null.
        this.primaryPercent = (TextView) view.findViewById(R.id.primary_percent);
        this.primaryTotal = (TextView) view.findViewById(R.id.primary_total);
        this.primaryBar = (ProgressBar) view.findViewById(R.id.primary_progress);
        this.primaryUsed = (TextView) view.findViewById(R.id.primary_used);
        this.primaryFree = (TextView) view.findViewById(R.id.primary_free);
        this.secondaryPercent = (TextView) view.findViewById(R.id.secondary_percent);
        this.secondaryTotal = (TextView) view.findViewById(R.id.secondary_total);
        this.secondaryBar = (ProgressBar) view.findViewById(R.id.secondary_progress);
        this.secondaryUsed = (TextView) view.findViewById(R.id.secondary_used);
        this.secondaryFree = (TextView) view.findViewById(R.id.secondary_free);
        // Same button id as the single-volume card, so both holders expose the details action
        // under one field name.
        this.detailsButton = (MaterialButton) view.findViewById(R.id.button);
    }
}
