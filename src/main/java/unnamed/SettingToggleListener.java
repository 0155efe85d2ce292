/*
 * Handles two switches of a filter sheet, both acting on the sheet's PackagesViewModel: type 0
 * toggles showing backups, and any other type toggles app mode.
 */
package unnamed;

import android.widget.CompoundButton;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final WishlistFilterSheet2 fragment;
    public final byte type;

    public SettingToggleListener(WishlistFilterSheet2 fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            case 0 -> {
                int[] labels = WishlistFilterSheet2.FILTER_SORT_LABELS;
                PackagesViewModel vModel = fragment.backupViewModel;
                // Acts only on a real change, so getting the same checked state again neither
                // rewrites the stored flag nor reloads. On a change, the flag is saved under brs
                // and a BackupTask of kind 4 is queued on the view model's executor.
                if (vModel.showBackups != isChecked) {
                    vModel.showBackups = isChecked;
                    FeatureFlags.putBoolean("brs", isChecked);
                    vModel.executor.submit(new BackupTask(vModel, (byte) 4));
                }
            }
            default -> {
                int[] labels = WishlistFilterSheet2.FILTER_SORT_LABELS;
                PackagesViewModel vModel = fragment.backupViewModel;
                // Same flow for showAppMode, saved under bam.
                if (vModel.showAppMode != isChecked) {
                    vModel.showAppMode = isChecked;
                    FeatureFlags.putBoolean("bam", isChecked);
                    vModel.executor.submit(new BackupTask(vModel, (byte) 4));
                }
            }
        }
    }
}
