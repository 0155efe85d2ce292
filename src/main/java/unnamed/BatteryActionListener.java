/*
 * One listener class serves all the screen's buttons. The action byte, fixed at construction,
 * picks which fragment call a click makes.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.battery.BatteryOptimizationFragment;

/**
 * Clicks of the battery optimization screen: 0 navigation up, 1 close the selection bar,
 * 2 select all (or clear when all are selected), 3 restrict, 4 unrestrict the selection.
 */
public final class BatteryActionListener implements View.OnClickListener {
    public final BatteryOptimizationFragment fragment;
    public final byte action;

    public BatteryActionListener(BatteryOptimizationFragment fragment, byte action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        BatteryOptimizationFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // Going through the activity's back dispatcher runs any registered back callbacks,
                // the same as a system back press.
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                fragment.clearSelection();
                return;
            case 2:
                // The select-all checkbox's checked state decides the action: checked clears the
                // selection, unchecked selects every row.
                if (fragment.checkAll.isChecked()) {
                    fragment.clearSelection();
                } else {
                    fragment.adapter.selectAll();
                }
                return;
            case 3:
                fragment.applyRestriction(true);
                return;
            // Any action value other than 0 to 3, not only 4, unrestricts.
            default:
                fragment.applyRestriction(false);
        }
    }
}
