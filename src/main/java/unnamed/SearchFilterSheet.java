/*
 * Bottom sheet holding search filters for SearchFragment: sort order and direction, price, ads,
 * in-app purchases, minimum installs, minimum rating and a compatibility switch. The chosen values
 * live in int and boolean fields as indexes into the static tables, and each group's chip ids are
 * a base plus that index (1000 sort, 2000 price, 3000 ads, 4000 in-app purchases, 5000 installs,
 * 6000 rating). onCreateView builds the chips from those fields, onOptionsItemSelected resets
 * them, and refreshSearch updates the fragment's filter indicator and reruns the search. The
 * updatingViews flag keeps refreshSearch silent while views are changed in code.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import flar2.appdashboard.R;
import flar2.appdashboard.search.SearchFragment;

public class SearchFilterSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Indexed by sortIndex; chip 1000+i shows entry i.
     */
    public static final int[] SORT_OPTIONS = {R.string.relevance, R.string.last_updated, R.string.downloads, R.string.rating};
    /**
     * INSTALL_THRESHOLDS and INSTALL_LABELS run in parallel and must keep the same length:
     * installsIndex 3 means 50,000 and chip 5003 labelled "50K+"; index 0 sets no minimum.
     */
    public static final long[] INSTALL_THRESHOLDS = {0, 5_000, 10_000, 50_000, 100_000, 500_000, 1_000_000, 10_000_000};
    public static final String[] INSTALL_LABELS = {"Any", "5K+", "10K+", "50K+", "100K+", "500K+", "1M+", "10M+"};
    /**
     * Same pairing for ratings: ratingIndex 6 means 3.5 and chip 6006 labelled "3.5+".
     */
    public static final double[] RATING_VALUES = {0.0, 1.0, 1.5, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5};
    public static final String[] RATING_LABELS = {"Any", "1.0+", "1.5+", "2.0+", "2.5+", "3.0+", "3.5+", "4.0+", "4.5+"};

    public SearchFragment searchFragment;
    public ChipGroup sortGroup;
    public MaterialCheckBox reverseSwitch;
    public ChipGroup priceGroup;
    public ChipGroup adsGroup;
    public ChipGroup iapGroup;
    public ChipGroup installsGroup;
    public ChipGroup ratingGroup;
    public MaterialCheckBox compatibilitySwitch;

    /**
     * These defaults (index 0, reverseSort false, compatibilityOnly true) are what refreshSearch
     * treats as unfiltered and what the reset item restores.
     */
    public int sortIndex = 0;
    public boolean reverseSort = false;
    public int priceIndex = 0;
    public int adsIndex = 0;
    public int iapIndex = 0;
    public int installsIndex = 0;
    public int ratingIndex = 0;
    public boolean compatibilityOnly = true;
    /**
     * True while code sets checks itself; refreshSearch returns early while it is set.
     */
    public boolean updatingViews = false;

    /** The search screen that opened the sheet (set before it is shown). */
    public BaseFragment hostFragment;

    @Override
    public final android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        return new com.google.android.material.bottomsheet.BottomSheetDialog(requireContext());
    }

    /**
     * Adds the chips Any, label1 and label2 with ids id, id+1 and id+2, then checks
     * id+checkedIndex; priceIndex 2 checks 2002, the paid chip. checkedIndex must be 0 to 2 to
     * match a chip.
     */
    public final void addFilterChips(ChipGroup group, int id, int label1, int label2, int checkedIndex) {
        group.addView(createChip(id, R.string.any));
        group.addView(createChip(id + 1, label1));
        group.addView(createChip(id + 2, label2));
        group.check(id + checkedIndex);
    }

    /**
     * sortGroup only supplies layout parameters (attachToRoot is false), so it must be assigned
     * before any chip is made; the caller adds the chip to its own group.
     */
    public final Chip createChip(int id, int labelRes) {
        Chip chip = (Chip) getLayoutInflater().inflate(R.layout.filter_chip, sortGroup, false);
        chip.setId(id);
        chip.setText(labelRes);
        return chip;
    }

    public final void refreshSearch() {
        if (updatingViews || searchFragment == null) {
            return;
        }

        // The filter values are read through searchFragment.filterSheet rather than this
        // instance's fields; when that is null the indicator is hidden.
        SearchFilterSheet filterSheet = searchFragment.filterSheet;
        boolean hasFilterChanges = filterSheet != null
                && (filterSheet.sortIndex != 0
                || filterSheet.reverseSort
                || filterSheet.priceIndex != 0
                || filterSheet.adsIndex != 0
                || filterSheet.iapIndex != 0
                || filterSheet.installsIndex != 0
                || filterSheet.ratingIndex != 0
                || !filterSheet.compatibilityOnly);

        searchFragment.filterIndicator.setVisibility(hasFilterChanges ? View.VISIBLE : View.GONE);

        String query = searchFragment.queryState.query;
        // Searches only for queries of three or more characters: "ab" updates the indicator but
        // starts no search. TextUtils.isEmpty also covers a null query.
        if (!TextUtils.isEmpty(query) && query.length() >= 3) {
            searchFragment.performSearch(query);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_filter_bottom_sheet, container, false);

        try {
            // getDialog() or its window may be null; the NullPointerException is ignored and only
            // the dim is skipped.
            getDialog().getWindow().setDimAmount(0.4f);
        } catch (NullPointerException ignored) {
        }

        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(new ChipSelectionListener(this, (byte) 0));
        toolbar.setNavigationOnClickListener(new ClickDispatcher2(this, (byte) 10));

        BaseFragment targetFragment = hostFragment;
        // For any other host searchFragment keeps its earlier value, null on a fresh sheet, and
        // refreshSearch then does nothing.
        if (targetFragment instanceof SearchFragment) {
            searchFragment = (SearchFragment) targetFragment;
        }

        sortGroup = view.findViewById(R.id.sort_by);
        reverseSwitch = view.findViewById(R.id.reverse_switch);
        priceGroup = view.findViewById(R.id.price_group);
        adsGroup = view.findViewById(R.id.ads_group);
        iapGroup = view.findViewById(R.id.iap_group);
        installsGroup = view.findViewById(R.id.installs_group);
        ratingGroup = view.findViewById(R.id.rating_group);
        compatibilitySwitch = view.findViewById(R.id.compatibility_switch);

        // Suppress refreshes while the initial state is applied
        updatingViews = true;

        // The bound 4 matches SORT_OPTIONS.length. Each group's listener is attached only after
        // its initial check, so that check does not reach it.
        for (int i = 0; i < 4; i++) {
            sortGroup.addView(createChip(1000 + i, SORT_OPTIONS[i]));
        }
        sortGroup.check(1000 + sortIndex);
        sortGroup.setOnCheckedChangeListener(new ChipSelectionListener(this, (byte) 1));

        reverseSwitch.setChecked(reverseSort);
        reverseSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, (byte) 0));

        addFilterChips(priceGroup, 2000, R.string.free, R.string.paid, priceIndex);
        priceGroup.setOnCheckedChangeListener(new ChipSelectionListener(this, (byte) 2));

        addFilterChips(adsGroup, 3000, R.string.has_ads, R.string.no_ads, adsIndex);
        adsGroup.setOnCheckedChangeListener(new ChipSelectionListener(this, (byte) 3));

        addFilterChips(iapGroup, 4000, R.string.has_iap, R.string.no_iap, iapIndex);
        iapGroup.setOnCheckedChangeListener(new ChipSelectionListener(this, (byte) 4));

        // One chip per threshold, ids 5000 to 5007, inflated with the method's inflater.
        for (int i = 0; i < INSTALL_THRESHOLDS.length; i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.filter_chip, installsGroup, false);
            chip.setId(5000 + i);
            chip.setText(INSTALL_LABELS[i]);
            installsGroup.addView(chip);
        }
        installsGroup.check(5000 + installsIndex);
        installsGroup.setOnCheckedChangeListener(new ChipSelectionListener(this, (byte) 5));

        // One chip per rating value, ids 6000 to 6008.
        for (int i = 0; i < RATING_VALUES.length; i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.filter_chip, ratingGroup, false);
            chip.setId(6000 + i);
            chip.setText(RATING_LABELS[i]);
            ratingGroup.addView(chip);
        }
        ratingGroup.check(6000 + ratingIndex);
        ratingGroup.setOnCheckedChangeListener(new ChipSelectionListener(this, (byte) 6));

        compatibilitySwitch.setChecked(compatibilityOnly);
        compatibilitySwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, (byte) 1));

        // Cleared only once all listeners exist; from here a user change can lead to
        // refreshSearch.
        updatingViews = false;

        // getChildAt(0) exists because four sort chips were just added.
        sortGroup.getChildAt(0).requestFocus();

        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the reset item is handled; any other item returns false and is left to other
        // handlers.
        if (itemId != R.id.action_reset) {
            return false;
        }

        sortIndex = 0;
        reverseSort = false;
        priceIndex = 0;
        adsIndex = 0;
        iapIndex = 0;
        installsIndex = 0;
        ratingIndex = 0;
        compatibilityOnly = true;

        // Set after the fields, so any refreshSearch call while the views are rechecked returns
        // early; a single refresh runs at the end with all defaults in place.
        updatingViews = true;

        sortGroup.check(1000);
        reverseSwitch.setChecked(false);
        priceGroup.check(2000);
        adsGroup.check(3000);
        iapGroup.check(4000);
        installsGroup.check(5000);
        ratingGroup.check(6000);
        compatibilitySwitch.setChecked(true);

        updatingViews = false;

        refreshSearch();
        return true;
    }

    /** The toolbar's navigation (close) button (ClickDispatcher2 kind 10). */
    public final void apply() {
        dismiss();
    }
}
