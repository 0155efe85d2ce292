/*
 * One listener object serves both the toolbar menu and the sort ChipGroup of TagFilterBottomSheet.
 * It forwards menu items to the sheet and chip choices to the sheet's view model.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.chip.ChipGroup;

/**
 * TagFilterBottomSheet's toolbar menu (passed to the sheet's onOptionsItemSelected) and its sort
 * chips (the checked chip's id is the tags list's sort mode).
 */
public final class TagFilterListener implements Toolbar.OnMenuItemClickListener, ChipGroup.OnCheckedChangeListener {
    private final TagFilterBottomSheet sheet;

    public TagFilterListener(TagFilterBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The sheet's result is returned unchanged, so an item the sheet does not handle reports
        // false.
        return sheet.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // Unchecking every chip gives -1, which is not a sort mode.
        if (checkedId >= 0) {
            // For example, checking the chip whose id is 2 sets sort mode 2.
            sheet.viewModel.setSortMode(checkedId);
        }
    }
}
