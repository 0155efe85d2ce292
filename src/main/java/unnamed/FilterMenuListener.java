/*
 * Relays a sheet's sort-chip changes and toolbar menu clicks back to that WishlistFilterSheet2,
 * holding sort changes back briefly so that a quick run of chip checks applies only the last one.
 */
package unnamed;

import android.os.Handler;
import android.view.MenuItem;

/**
 * Debounces index changes of the sheet and forwards its toolbar menu clicks.
 */
public final class FilterMenuListener implements com.google.android.material.chip.ChipGroup.OnCheckedChangeListener, androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {
    public final WishlistFilterSheet2 sheet;

    public FilterMenuListener(WishlistFilterSheet2 sheet) {
        this.sheet = sheet;
    }

    /** The sort chips: the checked chip's id is the sort index. */
    @Override
    public void onCheckedChanged(com.google.android.material.chip.ChipGroup group, int checkedId) {
        // NO_ID arrives when no chip is checked, and that case applies nothing.
        if (checkedId != android.view.View.NO_ID) {
            onScheduledReset(checkedId);
        }
    }

    public void onScheduledReset(int x) {
        int[] labels = WishlistFilterSheet2.FILTER_SORT_LABELS;
        WishlistFilterSheet2 target = this.sheet;
        Handler handler = target.mainHandler;
        // Every pending callback and message on the sheet's handler is dropped, so two checks 100
        // ms apart leave only the second one's applySortOrder, which runs 200 ms after it.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> target.applySortOrder(x), 200L);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int[] labels = WishlistFilterSheet2.FILTER_SORT_LABELS;
        sheet.onOptionsItemSelected(item);
        return false;
    }
}
