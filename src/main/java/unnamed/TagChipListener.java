/*
 * Keeps a bitmask of filters. Each chip owns one bit, key, which is set when the chip is checked
 * and cleared when it is unchecked; the mask is then saved and the list is filtered again in the
 * background.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * A filter chip of WishlistFilterSheet3 (kind 1): sets or clears its bit in the view model's
 * filter flags, saves them ("fa") and filters the list again.
 */
public final class TagChipListener implements CompoundButton.OnCheckedChangeListener {
    private final WishlistFilterSheet3 sheet;
    private final int key;
    private final byte kind;

    public TagChipListener(WishlistFilterSheet3 sheet, int key, byte kind) {
        this.sheet = sheet;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppListViewModel viewModel = sheet.viewModel;
        // Example: flags 5 with key 2 checked gives 7; flags 7 with key 4 unchecked gives 3.
        int flags = checked ? (viewModel.filterFlags | key) : (viewModel.filterFlags & ~key);
        viewModel.filterFlags = flags;
        Prefs.putInt(flags, "fa");
        viewModel.executor.submit(new BackgroundTask3(viewModel, (byte) 1));
    }
}
