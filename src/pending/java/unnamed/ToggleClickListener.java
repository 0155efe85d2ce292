/*
 * Handles two OptionsFragment buttons chosen by mode: mode 0 hands the click to handleFabClick,
 * and any other mode turns on all five option switches.
 */
package unnamed;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final byte mode;
    public final  OptionsFragment target;

    public ToggleClickListener(OptionsFragment target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        byte mode = this.mode;
        OptionsFragment target = this.target;
        switch (mode) {
            case 0:
                target.handleFabClick();
                return;
            default:
                // All five switches are checked before the host's selection listener is told once,
                // so it sees the finished state.
                target.Odometer.setChecked(true);
                target.OdometerSd.setChecked(true);
                target.KernelAudit.setChecked(true);
                target.Bloatware.setChecked(true);
                target.UnsupportedAndroid.setChecked(true);
                target.host.selectionListener.onItemSelected();
                return;
        }
    }
}
