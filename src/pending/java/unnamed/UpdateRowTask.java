/*
 * Fills in one row of an app-options sheet with its status label and signal chips, a price chip
 * and an updated chip. The chip container is revealed when either chip is shown. The task does
 * nothing unless owner.isAdded() is true, so its later requireContext calls run only while the
 * owner is added.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.Locale;

public final class UpdateRowTask implements Runnable {
    public final String appName;
    public final boolean hasUpdateTime;
    public final boolean installed;
    public final boolean isFree;
    public final String packageName;
    public final boolean priceChanged;
    public final boolean priceDropped;
    public final Double priceNew;
    public final Double priceOld;
    public final View row;
    public final TextView status;
    public final long updateTime;
    public final AppOptionsBottomSheet owner;

    public UpdateRowTask(AppOptionsBottomSheet appOptionsBottomSheet, String str, boolean z, TextView textView, View view, String str2, boolean z2, boolean z3, boolean z4, Double d, Double d2, boolean z5, long j) {
        this.owner = appOptionsBottomSheet;
        this.appName = str;
        this.installed = z;
        this.status = textView;
        this.row = view;
        this.packageName = str2;
        this.isFree = z2;
        this.priceChanged = z3;
        this.priceDropped = z4;
        this.priceOld = d;
        this.priceNew = d2;
        this.hasUpdateTime = z5;
        this.updateTime = j;
    }

    @Override
    public final void run() {
        if (this.owner.isAdded()) {
            // A null or empty name leaves the status text unchanged; when the app is not
            // installed, the not-installed string is appended.
            if (this.appName != null && !this.appName.isEmpty()) {
                if (this.installed) {
                    this.status.setText(this.appName);
                } else {
                    this.status.setText(this.appName + "" + this.owner.getString(R.string.not_installed));
                }
            }
            View findViewById = this.row.findViewById(R.id.signal_chips);
            Chip chip = (Chip) this.row.findViewById(R.id.chip_updated);
            Chip chip2 = (Chip) this.row.findViewById(R.id.chip_price);
            Chip chip3 = (Chip) this.row.findViewById(R.id.chip_removed);
            boolean priceHidden = Tools.isPriceHidden(this.packageName);
            boolean showChips;
            // Free takes precedence over any price change and ignores priceHidden. A change or
            // drop is shown only when the package's price is not hidden.
            if (this.isFree) {
                chip2.setText(R.string.now_free);
                chip2.setVisibility(0);
                showChips = true;
            } else if (!this.priceChanged && !this.priceDropped || priceHidden) {
                showChips = false;
            } else {
                // The chip is red only when both prices are known and the new one is higher. A
                // drop, an equal price or a missing value gives green, so 2.99 to 1.99 is green.
                boolean priceRose = this.priceOld != null && this.priceNew != null && this.priceNew.doubleValue() > this.priceOld.doubleValue();
                // Without both prices, the chip shows the generic price-changed text instead of
                // the values.
                if (this.priceOld != null && this.priceNew != null) {
                    String priceText = String.format(Locale.US, "", this.priceOld, this.priceNew);
                    String suffix = Tools.getPriceSuffix(this.owner.requireContext(), this.packageName);
                    chip2.setText(suffix != null ? Texts.concat(priceText, "", suffix) : priceText);
                } else {
                    chip2.setText(R.string.price_changed);
                }
                chip2.setChipBackgroundColorResource(priceRose ? R.color.google_red : R.color.google_green);
                chip2.setVisibility(0);
                showChips = true;
            }
            // An update time of 0 or less counts as absent, even when hasUpdateTime is set.
            if (this.hasUpdateTime && this.updateTime > 0L) {
                String updated = Tools.formatRelativeTime(this.owner.requireContext(), this.updateTime);
                chip.setText(this.owner.getString(R.string.updated) + " " + updated.toLowerCase(Locale.ROOT));
                chip.setVisibility(0);
                showChips = true;
            }
            // The container is only ever made visible here, never hidden again.
            if (showChips) {
                findViewById.setVisibility(0);
            }
        }
    }
}
