/*
 * Looks up the four views once in the constructor, so binding a recycled row only sets values.
 * findViewById returns null for an id the layout lacks, so the row layout must contain all four.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.ImageViewWithDisableSupport;

/**
 * A row of the freeze list (freeze_card): icon (greyed out while frozen), label, summary and the
 * selection check box.
 */
public final class FreezeCardViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageViewWithDisableSupport iconView;
    public TextView titleView;
    public TextView descView;
    public MaterialCheckBox checkBox;

    public FreezeCardViewHolder(View view) {
        super(view);
        this.iconView = view.findViewById(R.id.item_icon);
        this.titleView = view.findViewById(R.id.item_title);
        this.descView = view.findViewById(R.id.item_desc);
        this.checkBox = view.findViewById(R.id.item_checkbox);
    }
}
