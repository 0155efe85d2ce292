/*
 * Each chip owns one bit, key, of the filter flags: a check change updates the model's flags
 * first, then saves them and queues the refilter, so the queued task reads the new value.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * A filter chip of TagFilterBottomSheet (kind 4): sets or clears its bit in the tags view
 * model's filter flags, saves them ("tf") and filters the list again (ViewModelTask kind 4).
 */
public final class KeyedCheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    private final TagFilterBottomSheet sheet;
    private final int key;
    private final byte kind;

    public KeyedCheckedChangeHandler(TagFilterBottomSheet sheet, int key, byte kind) {
        this.sheet = sheet;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        TagsViewModel model = sheet.viewModel;
        // With flags 0101 and key 0010, checking gives 0111; with key 0100, unchecking 0101 gives
        // 0001.
        int flags = checked ? (model.filterFlags | key) : (model.filterFlags & ~key);
        model.filterFlags = flags;
        FeatureFlags.putInt(flags, "tf");
        model.executor.submit(new ViewModelTask(model, (byte) 4));
    }
}
