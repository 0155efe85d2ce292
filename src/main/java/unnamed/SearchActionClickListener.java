/*
 * One listener class serves every clickable control of the search screen, and the action byte
 * decides what a click does. Most actions open a chip picker for one filter, passing the chip, the
 * filter's key, its current index and a ChipPickerListener whose kind identifies that filter. The
 * remaining actions toggle or reset the search field, or open the filter sheet.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.chip.Chip;

import flar2.appdashboard.search.SearchFragment;

import java.util.ArrayList;

/**
 * Handles the clicks on the search screen's chips, search field and filter button.
 */
public final class SearchActionClickListener implements View.OnClickListener {
    /**
     * Actions map to picker kinds as follows: 0 sort→8, 1 price→6, 2 ads→0, 3 iap→5, 4 installs→2,
     * 5 rating→4, 9 compatibility→1, and any value above 9 opens review→7. Actions 6, 7 and 8
     * drive the search field, the reset and the filter sheet.
     */
    public final byte action;
    public final SearchFragment fragment;

    public SearchActionClickListener(SearchFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        byte primary = this.action;
        SearchFragment fragment = this.fragment;
        switch (primary) {
            // The index is read at click time, so the picker opens on the filter's current choice.
            case 0: {
                Chip chip = fragment.sortChip;
                int index = fragment.sortIndex;
                ChipPickerListener handler = new ChipPickerListener(fragment, (byte) 8);
                fragment.showChipPicker(chip, SearchFragment.SORT_KEY, index, handler);
                return;
            }
            case 1: {
                Chip chip = fragment.priceChip;
                int index = fragment.priceIndex;
                ChipPickerListener handler = new ChipPickerListener(fragment, (byte) 6);
                fragment.showChipPicker(chip, SearchFragment.PRICE_KEY, index, handler);
                return;
            }
            case 2: {
                Chip chip = fragment.adsChip;
                int index = fragment.adsIndex;
                ChipPickerListener handler = new ChipPickerListener(fragment, (byte) 0);
                fragment.showChipPicker(chip, SearchFragment.ADS_KEY, index, handler);
                return;
            }
            case 3: {
                Chip chip = fragment.iapChip;
                int index = fragment.iapIndex;
                ChipPickerListener handler = new ChipPickerListener(fragment, (byte) 5);
                fragment.showChipPicker(chip, SearchFragment.IAP_KEY, index, handler);
                return;
            }
            case 4: {
                Chip chip = fragment.installsChip;
                int index = fragment.installsIndex;
                ChipPickerListener handler = new ChipPickerListener(fragment, (byte) 2);
                fragment.showChipPicker(chip, SearchFragment.INSTALLS_KEY, index, handler);
                return;
            }
            case 5: {
                Chip chip = fragment.ratingChip;
                int index = fragment.ratingIndex;
                ChipPickerListener handler = new ChipPickerListener(fragment, (byte) 4);
                fragment.showChipPicker(chip, SearchFragment.RATING_KEY, index, handler);
                return;
            }
            case 6: {
                SearchFragment f = fragment;
                // Only a field that is both unfocused and empty gets opened, while a focused field
                // or one holding text takes the clearing path below. For example, an unfocused
                // field holding "abc" is emptied rather than focused.
                if (!f.searchInput.hasFocus()
                        && f.searchInput.getText().length() <= 0) {
                    f.searchInput.requestFocus();
                    // "input_method" is the InputMethodManager service name, and the null check
                    // skips the keyboard when the service is unavailable.
                    InputMethodManager imm = (InputMethodManager) f.requireContext().getSystemService("input_method");
                    if (imm != null) {
                        imm.showSoftInput(f.searchInput, 0);
                    }
                    return;
                }
                // Focus is cleared before the text is emptied, and the keyboard is closed through
                // the field's window token.
                f.searchInput.clearFocus();
                f.searchInput.setText("");
                InputMethodManager imm = (InputMethodManager) f.requireContext().getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(f.searchInput.getWindowToken(), 0);
                }
                return;
            }
            case 7: {
                SearchFragment f = fragment;
                // Clears the text and results, gives the adapter a fresh empty list, and hides the
                // empty view.
                f.searchInput.setText("");
                f.clearResults();
                SearchAdapter adapter = f.resultsAdapter;
                ArrayList list = new ArrayList();
                adapter.submitList(list);
                f.emptyView.setVisibility(View.GONE);
                return;
            }
            case 8: {
                SearchFragment f = fragment;
                // The sheet is created once and kept on the fragment, so later clicks show the
                // same instance, each time under the tag "search_filter" through the parent
                // fragment manager.
                SearchFilterSheet sheet = f.filterSheet;
                if (sheet == null) {
                    sheet = new SearchFilterSheet();
                    f.filterSheet = sheet;
                }
                sheet.show(f.getParentFragmentManager(), "search_filter");
                return;
            }
            case 9: {
                Chip chip = fragment.compatibilityChip;
                int index = fragment.compatibilityIndex;
                ChipPickerListener handler = new ChipPickerListener(fragment, (byte) 1);
                fragment.showChipPicker(chip, SearchFragment.COMPATIBILITY_KEY, index, handler);
                return;
            }
            // Covers action 10 and every other unlisted value by opening the review picker.
            default: {
                Chip chip = fragment.reviewChip;
                int index = fragment.reviewIndex;
                ChipPickerListener handler = new ChipPickerListener(fragment, (byte) 7);
                fragment.showChipPicker(chip, SearchFragment.REVIEW_KEY, index, handler);
                return;
            }
        }
    }
}
