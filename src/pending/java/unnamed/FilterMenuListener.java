package unnamed;

import android.os.Handler;
import android.view.MenuItem;

/**
 * Debounces index changes of the sheet and forwards its toolbar menu clicks.
 */
public final class FilterMenuListener implements IndexListener, MenuActionListener {
    public final WishlistFilterSheet2 sheet;

    public FilterMenuListener(WishlistFilterSheet2 sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onScheduledReset(int x) {
        int[] labels = WishlistFilterSheet2.SORT_LABELS;
        WishlistFilterSheet2 target = this.sheet;
        Handler handler = target.mainHandler;
        // This clears every pending callback on the shared handler, not just earlier resets. Only
        // the last index within 200 ms gets applied.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new UsageLoader(target, x, (byte) 0), 200L);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int[] labels = WishlistFilterSheet2.SORT_LABELS;
        sheet.onOptionsItemSelected(item);
        // Returns false whether or not the sheet handled the item.
        return false;
    }
}
