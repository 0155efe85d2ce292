/*
 * Forwards filter-chip and toolbar events to a SearchFilterSheet. The mode fixed at construction
 * decides which of the sheet's filter indexes a chip selection sets, with chip ids offset by a
 * thousand per mode. Single-choice groups go through onCheckedChanged, which wraps the checked id
 * in a list, and toolbar menu clicks pass straight to the sheet's onOptionsItemSelected.
 */
package unnamed;

import android.view.MenuItem;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

public final class ChipSelectionListener implements androidx.appcompat.widget.Toolbar.OnMenuItemClickListener, ChipGroupCallback, ChipGroup.OnCheckedChangeListener {
    public final byte mode;
    public final SearchFilterSheet target;

    public ChipSelectionListener(SearchFilterSheet target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    /** The group's single checked chip, as the list of checked ids (empty when none). */
    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        ArrayList list = new ArrayList();
        if (checkedId != android.view.View.NO_ID) {
            list.add(checkedId);
        }
        onChipsSelected(chipGroup, list);
    }

    /**
     * Uses only the first checked id: it subtracts the mode's offset, stores the result and reruns
     * the search; e.g. mode 2 with chip id 2003 sets priceIndex to 3. Modes 1, 3, 4 and 5 set
     * sortIndex, adsIndex, iapIndex and installsIndex, and every other mode, 0 included, sets
     * ratingIndex with offset 6000. An empty list changes nothing and skips the search.
     */
    @Override
    public void onChipsSelected(ChipGroup chipGroup, ArrayList list) {
        byte mode = this.mode;
        SearchFilterSheet target = this.target;
        switch (mode) {
            case 1:
                if (!list.isEmpty()) {
                    target.sortIndex = ((Integer) list.get(0)).intValue() - 1000;
                    target.refreshSearch();
                    return;
                }
                return;
            case 2:
                if (!list.isEmpty()) {
                    target.priceIndex = ((Integer) list.get(0)).intValue() - 2000;
                    target.refreshSearch();
                    return;
                }
                return;
            case 3:
                if (!list.isEmpty()) {
                    target.adsIndex = ((Integer) list.get(0)).intValue() - 3000;
                    target.refreshSearch();
                    return;
                }
                return;
            case 4:
                if (!list.isEmpty()) {
                    target.iapIndex = ((Integer) list.get(0)).intValue() - 4000;
                    target.refreshSearch();
                    return;
                }
                return;
            case 5:
                if (!list.isEmpty()) {
                    target.installsIndex = ((Integer) list.get(0)).intValue() - 5000;
                    target.refreshSearch();
                    return;
                }
                return;
            default:
                if (!list.isEmpty()) {
                    target.ratingIndex = ((Integer) list.get(0)).intValue() - 6000;
                    target.refreshSearch();
                    return;
                }
                return;
        }
    }

    /**
     * Returns false after forwarding, so the click is never reported as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        target.onOptionsItemSelected(menuItem);
        return false;
    }
}
