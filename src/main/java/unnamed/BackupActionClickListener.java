/*
 * Routes a tap to one of three command sets, chosen by which constructor built the listener. If
 * the sheet is set, the tap goes to onSheetClick; if the adapter is set, it goes to onRowClick;
 * otherwise the action code picks a command on the details fragment. Every path works on the
 * BackupDetailsFragment, which comes directly from the caller, from the adapter's extra, or from
 * the sheet. Sheet commands close the sheet afterwards even when they throw. Row commands look up
 * the tapped backup in the adapter's current list at click time.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

public final class BackupActionClickListener implements View.OnClickListener {
    /**
     * Command code, whose meaning depends on the path that handles it: 1 hides the sheet on the
     * details screen, uninstalls from the actions sheet and shares the APK from a backup row.
     */
    public final byte action;
    /**
     * Target of every command; the view passed to onClick is only used as a popup anchor.
     */
    public final BackupDetailsFragment fragment;

    /** The actions sheet whose row was tapped, or null for the details screen's own buttons. */
    public final BackupActionsSheet sheet;
    /** The backups list and the row holder of a tapped backup row, else null. */
    public final AppListAdapter3 adapter;
    public final ViewHolderBase holder;

    /**
     * Used for the details screen's own buttons; with no sheet and no adapter, onClick falls
     * through to its action switch.
     */
    public BackupActionClickListener(BackupDetailsFragment backupDetailsFragment, byte action) {
        this.action = action;
        this.fragment = backupDetailsFragment;
        this.sheet = null;
        this.adapter = null;
        this.holder = null;
    }

    /**
     * A button of one backup's row in the details list: 0 its APK's details, 1 share its APK, 2
     * restore this backup, 3 manage it (sync, note: the backup's menu).
     */
    public BackupActionClickListener(AppListAdapter3 adapter, ViewHolderBase holder, byte action) {
        this.action = action;
        // The adapter's extra must hold the details fragment, or this cast throws
        // ClassCastException when the listener is built.
        this.fragment = (BackupDetailsFragment) adapter.extra;
        this.sheet = null;
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * A row of the backup actions sheet: 0 back up, 1 uninstall, 2 app info, 3 store page, 4
     * launch, 5 force stop, 6 wipe cache, 7 wipe data (after confirming). The sheet then closes.
     */
    public BackupActionClickListener(BackupActionsSheet sheet, byte action) {
        this.action = action;
        // Read once here, so the sheet's detailsFragment must already be set; case 4 of onClick
        // sets it before showing the sheet.
        this.fragment = sheet.detailsFragment;
        this.sheet = sheet;
        this.adapter = null;
        this.holder = null;
    }

    @Override
    public final void onClick(View view) {
        // No constructor sets both sheet and adapter, so exactly one of the three paths runs.
        if (sheet != null) {
            onSheetClick();
            return;
        }
        if (adapter != null) {
            onRowClick(view);
            return;
        }
        // Codes 5 and 6 both show the install prompt, and 11 to 13 all open the tag dialog; code 1
        // and any code outside 0 to 13 hide the sheet.
        switch (action) {
            case 0:
                AppUtils.launchApp(fragment.requireContext(), fragment.packageName);
                break;
            case 1:
                fragment.hideSheet();
                break;
            case 2:
                // The loading indicator is made visible before the view model is asked to refresh
                // this package.
                fragment.progressLoading.setVisibility(View.VISIBLE);
                fragment.backupViewModel.refresh(fragment.packageName, true);
                break;
            case 3:
                fragment.requestManager.backupPackage(fragment.packageName);
                break;
            case 4:
                // Any exception while building or showing the actions sheet is ignored, which
                // leaves the screen as it was.
                try {
                    BackupDetailsFragment detailsFragment = fragment;
                    String packageName = detailsFragment.packageName;
                    int tintColor = detailsFragment.tintColor;
                    Bundle backupBundle = new Bundle();
                    backupBundle.putString("packageName", packageName);
                    backupBundle.putInt("color", tintColor);
                    // The sheet gets the package and tint through its arguments and gets a direct
                    // reference back to this fragment; this class's sheet constructor reads that
                    // reference.
                    BackupActionsSheet backupActionsSheet = new BackupActionsSheet();
                    backupActionsSheet.setArguments(backupBundle);
                    backupActionsSheet.detailsFragment = detailsFragment;
                    backupActionsSheet.show(detailsFragment.getChildFragmentManager(), "TAG");
                } catch (Exception ignored) {}
                break;
            case 5:
                fragment.showInstallPrompt(fragment.packageName);
                break;
            case 6:
                fragment.showInstallPrompt(fragment.packageName);
                break;
            case 7:
                try {
                    AppUtils.openInPlayStore(fragment.requireContext(), fragment.packageName);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    // Uses the package name from appInfo, not the fragment's packageName; a null
                    // appInfo raises NullPointerException, which is logged.
                    AppUtils.openAppSettings(fragment.requireContext(), fragment.appInfo.packageName);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    Bundle b = new Bundle();
                    // Keys here are lowercase "packagename" and "appname", unlike case 4's
                    // "packageName"; a null name is left out of the bundle rather than stored.
                    if (fragment.packageName != null) {
                        b.putString("packagename", fragment.packageName);
                    }

                    if (fragment.appName != null) {
                        b.putString("appname", fragment.appName);
                    }

                    b.putInt("color", fragment.tintColor);

                    // Navigation happens only while the fragment is added; otherwise the click does
                    // nothing.
                    if (fragment.isAdded()) {
                        NavigationHelper.findNavController(fragment).navigate(R.id.action_backupFragment2_to_notesFragment, b, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                fragment.uninstallApp();
                break;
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

    /**
     * The command list is created before the switch so that the wipe-data confirmation lambda can
     * capture it; only codes 5 and up fill it.
     */
    private void onSheetClick() {
        String packageName = sheet.packageName;
        java.util.ArrayList<String> commands = new java.util.ArrayList<>();
        try {
            switch (action) {
                case 0:
                    fragment.showInstallPrompt(packageName);
                    break;
                case 1:
                    fragment.uninstallApp();
                    break;
                case 2:
                    AppUtils.openAppSettings(sheet.requireContext(), packageName);
                    break;
                case 3:
                    AppUtils.openInPlayStore(sheet.requireContext(), packageName);
                    break;
                case 4:
                    AppUtils.launchApp(sheet.requireContext(), packageName);
                    break;
                case 5:
                    // For package a.b the single command is "am force-stop a.b".
                    commands.add("am force-stop " + packageName);
                    ActionRunnable.runShellInBackground(commands);
                    break;
                case 6:
                    // One command empties both cache and code_cache under the app's data
                    // directory; the globs match only their contents, so the directories
                    // themselves remain.
                    commands.add("rm -rf /data/data/" + packageName + "/cache/* /data/data/" + packageName + "/code_cache/*");
                    ActionRunnable.runShellInBackground(commands);
                    break;
                // Covers 7 and any other code: the pm clear command is handed to the dialog as its
                // callback instead of running here.
                default:
                    commands.add("pm clear " + packageName);
                    fragment.alertDialog = flar2.appdashboard.utils.Tools.createWipeDataDialog(fragment.requireActivity(),
                            () -> ActionRunnable.runShellInBackground(commands), 1);
                    // If the fragment is detached or its state is already saved, the dialog is
                    // built and stored but not shown, and the sheet still closes below.
                    if (fragment.isAdded() && !fragment.isStateSaved())
                        fragment.alertDialog.show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sheet.dismiss();
    }

    private void onRowClick(View view) {
        // The position is read at click time, so list changes since binding are seen;
        // adapter.source must be an AsyncListDiffer, or the cast fails.
        int position = holder.getBindingAdapterPosition();
        java.util.List rows = ((androidx.recyclerview.widget.AsyncListDiffer) adapter.source).getCurrentList();
        // A row that is no longer in the list (position -1 or past the end) does nothing.
        if (position < 0 || position >= rows.size())
            return;
        BackupItem item = (BackupItem) rows.get(position);
        try {
            switch (action) {
                case 0: {
                    // The APK details screen reads the APK from the intent's data.
                    android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                    // The data uri points at the backup's APK and carries the package-archive MIME
                    // type for openApkDetail.
                    intent.setDataAndType(item.apkUri, "application/vnd.android.package-archive");
                    fragment.openApkDetail(intent);
                    break;
                }
                case 1: {
                    android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND);
                    share.setType("application/vnd.android.package-archive");
                    share.putExtra(android.content.Intent.EXTRA_STREAM, item.apkUri);
                    // The read grant lets the app picked in the chooser open the APK uri.
                    share.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fragment.startActivity(android.content.Intent.createChooser(share, fragment.getString(R.string.cab_share)));
                    break;
                }
                case 2: {
                    java.util.ArrayList<String> packages = new java.util.ArrayList<>();
                    // Falls back to the details screen's package when the backup item has no
                    // package name, so the list always holds one entry.
                    packages.add(item.packageName != null ? item.packageName : fragment.packageName);
                    RestoreOptionsSheet restoreSheet = RestoreOptionsSheet.createForUri(item.uri, packages);
                    restoreSheet.show(fragment.getChildFragmentManager(), "TAG");
                    break;
                }
                // Covers 3 and any higher code: opens the backup's popup menu anchored on the
                // tapped view.
                default:
                    fragment.showPopupMenu(view, item);
                    break;
            }
        } catch (Exception e) {
            // A failure in any row command is logged, not rethrown.
            e.printStackTrace();
        }
    }
}
