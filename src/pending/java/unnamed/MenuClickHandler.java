package unnamed;

import android.os.Handler;
import android.view.MenuItem;

public final class MenuClickHandler implements ChipCheckedCallback, MenuActionListener {
    public final WishlistFilterSheet sheet;

    public MenuClickHandler(WishlistFilterSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCheckedChanged(int checkId) {
        // The null token clears every pending callback on the sheet's main handler, not only
        // earlier chip changes.
        Handler handler = this.sheet.mainHandler;
        // Debounce: only the last change within 200 ms is handled
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new UsageLoader(this.sheet, checkId, (byte) 7), 200L);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.sheet.onOptionsItemSelected(item);
        // Returns false even though the item was handled.
        return false;
    }
}
