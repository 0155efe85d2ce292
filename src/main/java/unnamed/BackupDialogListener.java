/*
 * Handles a dialog button by uninstalling the package shown in a backup details screen. The action
 * byte, fixed at construction, picks which of two uninstall routes is used.
 */
package unnamed;

import android.content.DialogInterface;

import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

import java.util.Collections;

public final class BackupDialogListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final BackupDetailsFragment fragment;

    public BackupDialogListener(BackupDetailsFragment fragment, byte action) {
        this.action    = action;
        this.fragment  = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Action 0 uninstalls the fragment's package as root ("pr"); any other value through
        // Shizuku ("ps"). Both calls pass a single-element list.
        switch (action) {
            case 0:
                ResourceUtils.uninstall(
                        fragment.requireContext().getApplicationContext(),
                        Collections.singletonList(fragment.packageName)
                );
                break;
            default:
                ResourceUtils.uninstallWithShizuku(
                        fragment.requireActivity().getApplication(),
                        Collections.singletonList(fragment.packageName)
                );
                break;
        }
    }
}
