/*
 * Reacts to the checked button of the permissions summary toggle group by saving a flag and
 * refreshing the view model.
 */
package unnamed;

import com.google.android.material.button.MaterialButtonToggleGroup;

import flar2.appdashboard.R;
import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;

/**
 * The user/all toggle of the permissions summary: stores whether system apps are scanned ("ppus")
 * and scans again.
 */
public final class ToggleCheckedListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final PermissionsSummaryFragment fragment;
    public final byte mode;

    public ToggleCheckedListener(PermissionsSummaryFragment fragment, byte mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Only the newly checked button counts; the uncheck of the other one is ignored.
        if (!isChecked) {
            return;
        }
        // Any checked button other than R.id.all stores false.
        FeatureFlags.putBoolean("ppus", checkedId == R.id.all);
        // The view model may not exist yet; the flag is then saved, and no refresh happens.
        if (fragment.viewModel != null) {
            fragment.viewModel.refresh();
        }
    }
}
