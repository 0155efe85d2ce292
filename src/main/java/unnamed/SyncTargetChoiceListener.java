/*
 * Updates the dialog's checked array in place on each tick and recomputes whether any destination
 * remains, enabling the positive button to match.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The "sync to" list's choice listener: keeps checks up to date and enables the sync button only
 * while some location other than the backup's current one (selectedIndex) is checked.
 */
public final class SyncTargetChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int selectedIndex;
    public final boolean[] checks;

    public SyncTargetChoiceListener(int selectedIndex, boolean[] checks) {
        this.selectedIndex = selectedIndex;
        this.checks = checks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checks[which] = isChecked;
        boolean anyTarget = false;
        // The current location does not count: with selectedIndex 1 and only position 1 checked,
        // the button stays disabled.
        for (int i = 0; i < checks.length; i++) {
            if (checks[i] && i != selectedIndex) {
                anyTarget = true;
                break;
            }
        }
        // Other dialog types get the array update but no button change.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(anyTarget);
        }
    }
}
