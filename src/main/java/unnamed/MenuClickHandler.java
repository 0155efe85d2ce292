/*
 * Relays wishlist filter sheet events: a chip check updates the sheet model's sort mode after a
 * short delay, and a toolbar menu click goes to the sheet's onOptionsItemSelected.
 */
package unnamed;

import android.os.Handler;
import android.view.MenuItem;

public final class MenuClickHandler implements androidx.appcompat.widget.Toolbar.OnMenuItemClickListener, com.google.android.material.chip.ChipGroup.OnCheckedChangeListener {
    public final WishlistFilterSheet sheet;

    public MenuClickHandler(WishlistFilterSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCheckedChanged(com.google.android.material.chip.ChipGroup group, int checkId) {
        Handler handler = this.sheet.mainHandler;
        // Debounce: only the last change within 200 ms is handled
        handler.removeCallbacksAndMessages(null);
        // The clear above removes every pending callback on mainHandler, not only earlier sort
        // posts; taps on A then B within 200 ms set only B.
        handler.postDelayed(() -> this.sheet.model.setSortMode(checkId), 200L);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.sheet.onOptionsItemSelected(item);
        // Always returns false, whatever onOptionsItemSelected returned.
        return false;
    }
}
