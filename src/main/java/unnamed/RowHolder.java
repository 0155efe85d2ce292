/*
 * Holds the views of a wishlist card, looked up once from the wishlist_item layout, plus a flag
 * that records which side of the flipping icon is showing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;

/**
 * A wishlist card (AppListAdapter2 mode 5, wishlist_item). The icon flips to a checkmark when the card is selected: frontFace is the checkmark side (icon_back), backFace the app icon side (icon_front); selected is the face shown now.
 */
public final class RowHolder extends BaseViewHolder {
    public final View checkArea;
    public final View backFace;
    public final ImageView iconView;
    public final View frontFace;
    public final TextView titleView;
    public final ImageView flagView;
    public final ImageView detailsView;
    public final TextView subtitleView;
    public final TextView descView;
    public final TextView statsView;
    public final TextView addedView;
    public final Chip updatedChip;
    public final Chip priceChip;
    public final Chip badgeView;
    /**
     * Starts false. Whoever flips the icon must update it together with the visible face, or later
     * flips will run in the wrong direction.
     */
    public boolean selected;

    public RowHolder(View view) {
        super(view);
        this.checkArea = view.findViewById(R.id.icon_container);
        // The names are crossed relative to the ids on purpose: backFace takes icon_front. This
        // matches the face naming above and must stay that way for the flip to show the right
        // side.
        this.backFace = view.findViewById(R.id.icon_front);
        this.iconView = (ImageView) view.findViewById(R.id.item_icon);
        this.frontFace = view.findViewById(R.id.icon_back);
        this.titleView = (TextView) view.findViewById(R.id.item_title);
        this.flagView = (ImageView) view.findViewById(R.id.status_icon);
        this.detailsView = (ImageView) view.findViewById(R.id.details);
        this.subtitleView = (TextView) view.findViewById(R.id.item_summary);
        this.descView = (TextView) view.findViewById(R.id.item_desc);
        this.statsView = (TextView) view.findViewById(R.id.item_summary2);
        // The three summary lines map to item_summary, item_summary2 and item_summary3 in that
        // order. Any id missing from the layout leaves its field null without an error at this
        // point.
        this.addedView = (TextView) view.findViewById(R.id.item_summary3);
        this.updatedChip = (Chip) view.findViewById(R.id.chip_updated);
        this.priceChip = (Chip) view.findViewById(R.id.chip_price);
        this.badgeView = (Chip) view.findViewById(R.id.chip_removed);
    }
}
