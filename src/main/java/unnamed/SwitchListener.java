/*
 * Handles the two switches of the filter sheet. Each stores the new state on the sheet's view
 * model, saves it to preferences so it survives restarts, and submits a background task on the
 * model's executor to rebuild the list.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The switches of WishlistFilterSheet3. Kind 0: reverse sort order ("rs"), the list is sorted
 * again. Kind 1: hide auto-managed apps ("aam"), the list is filtered again.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final WishlistFilterSheet3 sheet;
    private final byte kind;

    public SwitchListener(WishlistFilterSheet3 sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppListViewModel viewModel = sheet.viewModel;
        if (kind == 0) {
            viewModel.reverseSort = checked;
            Prefs.putBoolean("rs", checked);
            viewModel.executor.submit(new BackgroundTask3(viewModel, (byte) 3));
        } else {
            viewModel.hideAutoManaged = checked;
            Prefs.putBoolean("aam", checked);
            viewModel.executor.submit(new BackgroundTask3(viewModel, (byte) 4));
        }
    }
}
