/*
 * Handles two settings switches: action 0 sets the nrs flag, and any other action sets the nam
 * flag. Each one stores the value on the view model, mirrors it into FeatureFlags and submits a
 * SaveTask to the view model's executor.
 */
package unnamed;

import android.widget.CompoundButton;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte action;
    public final SettingsFragment2 fragment;

    public SettingsCheckListener(SettingsFragment2 fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean check) {
        switch (this.action) {
            case 0: {
                int[] values = SettingsFragment2.VALUES;
                SettingsState settingsViewModel2 = fragment.viewModel;
                // nrs is stored and saved on every call, even when the value did not change.
                settingsViewModel2.nrsEnabled = check;
                FeatureFlags.setBoolean("nrs", check);
                settingsViewModel2.executor.submit(new SaveTask(settingsViewModel2, (byte) 5));
                break;
            }
            default: {
                int[] values = SettingsFragment2.VALUES;
                SettingsState settingsViewModel3 = fragment.viewModel;
                // nam does nothing when the view model already holds this value, so repeated
                // events queue no extra save.
                if (settingsViewModel3.namEnabled != check) {
                    settingsViewModel3.namEnabled = check;
                    FeatureFlags.setBoolean("nam", check);
                    settingsViewModel3.executor.submit(new SaveTask(settingsViewModel3, (byte) 0));
                }
                break;
            }
        }
    }
}
