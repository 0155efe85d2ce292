/*
 * Keeps one setting of the sort model in step with a switch. Mode 0 sets reverseOrder and stores
 * it under "nirs", and any other mode sets showAllApps under "niam". Both then queue an
 * AppSortTask of kind 3 on the model's executor.
 */
package unnamed;

import android.widget.CompoundButton;

public final class SwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final byte mode;
    public final WishlistFilterSheet owner;

    public SwitchToggleListener(WishlistFilterSheet owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton changedCheckbox, boolean value) {
        switch (mode) {
            case 0:
                int[] states = WishlistFilterSheet.SORT_LABELS;
                AppSortViewModel model = owner.model;

                // The field is set before the task is submitted, so the task sees the new value.
                model.reverseOrder = value;
                FeatureFlags.putBoolean("nirs", value);
                model.executor.submit(new AppSortTask(model, (byte)3));
                return;

            default:
                states = WishlistFilterSheet.SORT_LABELS;
                model = owner.model;

                model.showAllApps = value;
                FeatureFlags.putBoolean("niam", value);
                model.executor.submit(new AppSortTask(model, (byte)3));
        }
    }
}
