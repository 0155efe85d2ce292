/*
 * Forwards chip and menu events to a TagFilterBottomSheet. Chip changes become a delayed
 * UsageLoader posted on the sheet's handler, and menu clicks go to the sheet's
 * onOptionsItemSelected.
 */
package unnamed;

import android.os.Handler;
import android.view.MenuItem;

public final class FragmentUpdateListener implements ChipCheckedCallback, MenuActionListener {
    public final TagFilterBottomSheet fragment;

    public FragmentUpdateListener(TagFilterBottomSheet tagFilterBottomSheet) {
        this.fragment = tagFilterBottomSheet;
    }

    @Override
    public void scheduleUpdate(int chipId) {
        int[] labels = TagFilterBottomSheet.SORT_LABELS;
        TagFilterBottomSheet tagFilterBottomSheet = this.fragment;
        Handler handler = tagFilterBottomSheet.handler;
        // Debounce: only the last change within 200 ms triggers an update
        handler.removeCallbacksAndMessages((Object) null);
        // The null token clears every pending callback and message on this handler, not just
        // earlier chip updates.
        handler.postDelayed(new UsageLoader(tagFilterBottomSheet, chipId, (byte) 15), 200L);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int[] labels = TagFilterBottomSheet.SORT_LABELS;
        this.fragment.onOptionsItemSelected(item);
        // The click is reported as not consumed, whatever the sheet did with it.
        return false;
    }
}
