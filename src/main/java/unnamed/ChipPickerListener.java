/*
 * Applies a pick from one of the search chip menus. The picked position is stored on the fragment
 * and, where the filter sheet exists and has a matching field, on the sheet too. The chip's text
 * is set to the picked item's title, then the current query is searched again if it is long
 * enough.
 */
package unnamed;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import flar2.appdashboard.search.SearchFragment;

/**
 * The pick of one of SearchFragment's chip pickers (showChipPicker): kind names the chip (0 ads,
 * 1 compatibility, 2 installs, 4 rating, 5 in-app purchases, 6 price, 7 reviews, 8 sort). The picked
 * position becomes the chip's index and label, and the current query is searched again.
 */
public final class ChipPickerListener implements PopupMenu.OnMenuItemClickListener {
    public final SearchFragment fragment;
    public final byte kind;

    public ChipPickerListener(SearchFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The menu item id serves as the option's position, so each picker's items carry ids 0, 1,
        // 2 and so on in display order.
        int index = item.getItemId();
        SearchFragment f = fragment;
        SearchFilterSheet filters = f.filterSheet;
        switch (kind) {
            case 0:
                f.adsIndex = index;
                // With no filter sheet open, only the fragment keeps the choice.
                if (filters != null) filters.adsIndex = index;
                label(f.adsChip, item);
                break;
            case 1:
                f.compatibilityIndex = index;
                // The sheet keeps only a flag for compatibility: index 0 clears it and any other
                // index sets it, so index 2 gives true.
                if (filters != null) filters.compatibilityOnly = index != 0;
                label(f.compatibilityChip, item);
                break;
            case 2:
                f.installsIndex = index;
                if (filters != null) filters.installsIndex = index;
                label(f.installsChip, item);
                break;
            case 4:
                f.ratingIndex = index;
                if (filters != null) filters.ratingIndex = index;
                label(f.ratingChip, item);
                break;
            case 5:
                f.iapIndex = index;
                if (filters != null) filters.iapIndex = index;
                label(f.iapChip, item);
                break;
            case 6:
                f.priceIndex = index;
                if (filters != null) filters.priceIndex = index;
                label(f.priceChip, item);
                break;
            case 7:
                // The review chip has no field in the filter sheet, so only the fragment's index
                // changes.
                f.reviewIndex = index;
                label(f.reviewChip, item);
                break;
            // Any kind not listed above, 3 included, is handled as the sort chip.
            default:
                f.sortIndex = index;
                if (filters != null) filters.sortIndex = index;
                label(f.sortChip, item);
                break;
        }
        String query = f.pageState.query;
        // A query of at least three characters is searched again; TextUtils.isEmpty also covers
        // null. A shorter or missing query keeps the new chip state for the next search.
        if (!TextUtils.isEmpty(query) && query.length() >= 3) {
            f.performSearch(query);
        }
        // true marks the menu click as handled.
        return true;
    }

    /**
     * A null chip skips only the label; the index has already been stored.
     */
    private static void label(com.google.android.material.chip.Chip chip, MenuItem item) {
        if (chip != null) {
            chip.setText(item.getTitle());
        }
    }
}
