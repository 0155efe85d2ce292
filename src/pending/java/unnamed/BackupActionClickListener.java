package unnamed;

import android.os.Bundle;
import android.view.View;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

/**
 * One listener class serves all buttons on the backup details screen. action, fixed at
 * construction, selects what a click does.
 */
public final class BackupActionClickListener implements View.OnClickListener {
    public final byte action;
    public final BackupDetailsFragment fragment;

    public BackupActionClickListener(BackupDetailsFragment backupDetailsFragment, byte action) {
        this.action = action;
        this.fragment = backupDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AppUtils.launchApp(fragment.requireContext(), fragment.packageName);
                break;
            // Same as the default branch.
            case 1:
                fragment.hideSheet();
                break;
            case 2:
                fragment.progressLoading.setVisibility(View.VISIBLE);
                fragment.backupViewModel.refresh(fragment.packageName, true);
                break;
            case 3:
                fragment.requestManager.load(fragment.packageName);
                break;
            case 4:
                // Any failure while building or showing the sheet is swallowed, so a click may do
                // nothing.
                try {
                    BackupDetailsFragment detailsFragment = fragment;
                    String packageName = detailsFragment.packageName;
                    int tintColor = detailsFragment.tintColor;
                    Bundle backupBundle = new Bundle();
                    backupBundle.putString("packageName", packageName);
                    backupBundle.putInt("color", tintColor);
                    BackupActionsSheet backupActionsSheet = new BackupActionsSheet();
                    backupActionsSheet.Q0(backupBundle);
                    backupActionsSheet.detailsFragment = detailsFragment;
                    backupActionsSheet.e1(detailsFragment.W(), backupActionsSheet.M2);
                } catch (Exception ignored) {}
                break;
            // Actions 5 and 6 behave the same.
            case 5:
                fragment.Y0(fragment.packageName);
                break;
            case 6:
                fragment.Y0(fragment.packageName);
                break;
            case 7:
                // A null reference here is printed and the click is dropped.
                try {
                    AppUtils.openStorePage(fragment.requireContext(), fragment.packageName);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    AppUtils.openAppInfo(fragment.requireContext(), fragment.appInfo.packageName);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    Bundle b = new Bundle();
                    // Null names are left out of the bundle rather than stored as null.
                    if (fragment.packageName != null) {
                        b.putString("packagename", fragment.packageName);
                    }

                    if (fragment.appName != null) {
                        b.putString("appname", fragment.appName);
                    }

                    b.putInt("color", fragment.tintColor);

                    // Navigation happens only when i0() returns true and U2 is set; otherwise the
                    // click does nothing.
                    if (fragment.i0() && fragment.U2 != null) {
                        NavigationHelper2.X0(fragment).b(R.id.action_backupFragment2_to_notesFragment, b, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                fragment.uninstallApp();
                break;
            // Actions 11 to 13 behave the same. A null reference while showing the dialog is
            // ignored silently.
            case 11:
                try {
                    fragment.showTagDialog();
                } catch (NullPointerException ignored) {}
                break;
            case 12:
                try {
                    fragment.showTagDialog();
                } catch (NullPointerException ignored) {}
                break;
            case 13:
                try {
                    fragment.showTagDialog();
                } catch (NullPointerException ignored) {}
                break;
            default:
                fragment.hideSheet();
                break;
        }
    }
}
