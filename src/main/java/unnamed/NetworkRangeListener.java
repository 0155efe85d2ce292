/*
 * Reacts to a toggle-group check by saving the chosen range code, then submitting a reload task to
 * the detail view model's loader, which runs it on its own executor.
 */
package unnamed;

import com.google.android.material.button.MaterialButtonToggleGroup;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;

/**
 * The day / week / month toggle of the app details network card: the checked range is stored
 * under "padnd" (0 day, 1 week, 2 month) and the network card reloads.
 */
public final class NetworkRangeListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final AppDetailFragment fragment;
    public final byte kind;

    public NetworkRangeListener(AppDetailFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // The group also reports the button that was unchecked; only the newly checked one is
        // handled, so each switch saves and reloads once.
        if (!isChecked) {
            return;
        }
        int range;
        if (checkedId == R.id.day_button) {
            range = 0;
        } else if (checkedId == R.id.week_button) {
            range = 1;
        } else if (checkedId == R.id.month_button) {
            range = 2;
        } else {
            // An unknown button id leaves both the stored range and the card unchanged.
            return;
        }
        // The range is saved before the task is submitted below.
        FeatureFlags.putInt(range, "padnd");
        NetworkStatsLoader networkStats = fragment.detailViewModel.networkStats;
        // The loader's executor has a single thread, so this kind 7 task runs after any load
        // already queued.
        networkStats.taskExecutor.submit(new DataLoadTask(networkStats, (byte) 7));
    }
}
