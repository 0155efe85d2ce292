/*
 * Handles a click on a backup list dialog's buttons: action 0 only dismisses the dialog, while any
 * other action value starts a foreground backup service for the dialog's selected packages and
 * then dismisses it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

public final class BackupClickListener implements View.OnClickListener {
    public final byte action;
    public final ListDialogFragment owner;

    public BackupClickListener(ListDialogFragment fragment, byte action) {
        this.action = action;
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        byte b = action;
        ListDialogFragment listDialog = owner;
        switch (b) {
            case 0:
                listDialog.dismiss();
                return;
            default:
                // The package list goes in as a String array, and the four checkbox states are
                // read at click time as boolean extras.
                final Intent service = NetworkUtils.createBackupIntent(listDialog.requireActivity());
                service.putExtra("packages", listDialog.selectedPackages.toArray(new String[0]));
                service.putExtra("backup_apk", listDialog.apkCheckBox.isChecked());
                service.putExtra("backup_data", listDialog.dataCheckBox.isChecked());
                service.putExtra("backup_ext", listDialog.extCheckBox.isChecked());
                service.putExtra("backup_obb", listDialog.obbCheckBox.isChecked());
                listDialog.requireActivity().startForegroundService(service);
                listDialog.dismiss();
                return;
        }
    }
}
