/*
 * Runs one action chosen by a byte code on the packages selected in the unused-apps list. Code 0
 * adds them to the ignored set stored under "ppia" and reloads the list. Code 1 archives them. Any
 * other code starts an uninstall. That uninstall shows a confirmation dialog when flag "pr" or
 * "ps" is set, and otherwise opens the system uninstaller for each package. Every branch except
 * the uninstall dialogs clears the selection itself.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.unusedApps.UnusedAppsFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class UnusedAppsActionRunnable implements Runnable {
    public final byte action;
    public final UnusedAppsFragment fragment;

    /**
     * The operation code picks the branch in run(): 0 ignores, 1 archives, every other value
     * uninstalls.
     */
    public UnusedAppsActionRunnable(UnusedAppsFragment fragment, byte operationCode) {
        this.action = operationCode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        byte action = this.action;
        UnusedAppsFragment unusedAppsFragment = this.fragment;
        switch (action) {
            case 0: {
                // Add the selected packages to the ignored set
                final HashSet ignored = FeatureFlags.getStringSet("ppia");
                final ArrayList list = (ArrayList) unusedAppsFragment.selection.getSelected();
                for (int i = 0, size2 = list.size(); i < size2; ++i) {
                    final Object next = list.get(i);
                    ignored.add((String) next);
                }
                FeatureFlags.putStringSet("ppia", ignored);
                unusedAppsFragment.selection.clearSelection();
                final ItemHolder2 viewModel = unusedAppsFragment.viewModel;
                final List list2 = (List) viewModel.unusedApps.getValue();
                // The list is reprocessed only when it has entries. Task code 23 is submitted on
                // the view model's own executor, off the UI thread.
                if (list2 != null && !list2.isEmpty()) {
                    viewModel.executor.submit(new AppInfoTask(viewModel, list2, (byte) 23));
                }
                Toast.makeText(unusedAppsFragment.requireContext(), R.string.app_ignored, 0).show();
                break;
            }
            case 1: {
                // The selection is copied before clearSelection so the archive call gets the
                // packages as they were selected.
                List selected = new ArrayList(unusedAppsFragment.selection.getSelected());
                unusedAppsFragment.selection.clearSelection();
                ArchiveUtils.archiveApps(unusedAppsFragment.requireActivity(), selected);
                break;
            }
            default: {
                // The count decides the dialog text. With 3 packages the message shows "3". With 1
                // package it shows the label of the only selected package.
                int size = ((ArrayList) unusedAppsFragment.selection.getSelected()).size();
                // "pr" is checked before "ps". When both are set, the dialog's listener gets code
                // 1.
                if (FeatureFlags.getBoolean("pr")) {
                    String string;
                    if (size > 1) {
                        string = unusedAppsFragment.requireActivity().getString(R.string.uninstall_dialog_msg, new Object[] { size });
                    }
                    else {
                        string = unusedAppsFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, new Object[] { AppUtils.getAppLabel(unusedAppsFragment.requireContext(), (String) ((ArrayList) unusedAppsFragment.selection.getSelected()).get(0)) });
                    }
                    final AlertDialogBuilder builder = new AlertDialogBuilder(unusedAppsFragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    builder.params.iconId = R.mipmap.ic_launcher;
                    builder.setTitle(R.string.app_name);
                    builder.setNegativeButton(unusedAppsFragment.requireActivity().getString(17039360), null);
                    builder.setPositiveButton(unusedAppsFragment.requireActivity().getString(R.string.uninstall), new UninstallClickListener(unusedAppsFragment, (byte) 1));
                    builder.params.message = string;
                    unusedAppsFragment.uninstallDialog = builder.create();
                    // The dialog is always built and stored on the fragment, but it is shown only
                    // while the fragment is attached and not being removed.
                    if (unusedAppsFragment.isAdded() && !unusedAppsFragment.removing) {
                        unusedAppsFragment.uninstallDialog.show();
                    }
                }
                else if (FeatureFlags.getBoolean("ps")) {
                    String s2;
                    if (size > 1) {
                        s2 = unusedAppsFragment.requireActivity().getString(R.string.uninstall_dialog_msg, new Object[] { size });
                    }
                    else {
                        s2 = unusedAppsFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, new Object[] { AppUtils.getAppLabel(unusedAppsFragment.requireContext(), (String) ((ArrayList) unusedAppsFragment.selection.getSelected()).get(0)) });
                    }
                    final AlertDialogBuilder builder = new AlertDialogBuilder(unusedAppsFragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    builder.params.iconId = R.mipmap.ic_launcher;
                    builder.setTitle(R.string.app_name);
                    builder.setNegativeButton(unusedAppsFragment.requireActivity().getString(17039360), null);
                    // Same dialog as the "pr" branch, but the positive button's listener gets code
                    // 0.
                    builder.setPositiveButton(unusedAppsFragment.requireActivity().getString(R.string.uninstall), new UninstallClickListener(unusedAppsFragment, (byte) 0));
                    builder.params.message = s2;
                    unusedAppsFragment.uninstallDialog = builder.create();
                    if (unusedAppsFragment.isAdded() && !unusedAppsFragment.removing) {
                        unusedAppsFragment.uninstallDialog.show();
                    }
                }
                else {
                    // Launch the system uninstaller for each selected package
                    final ArrayList selected = (ArrayList) unusedAppsFragment.selection.getSelected();
                    for (int i = 0, count = selected.size(); i < count; ++i) {
                        final String packageName = (String) selected.get(i);
                        // Each package gets its own DELETE intent. RETURN_RESULT asks the
                        // uninstaller to report back, and the result comes to the fragment under
                        // request code 324.
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + packageName));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        try {
                            unusedAppsFragment.startActivityForResult(intent, 324);
                        }
                        catch (ActivityNotFoundException ex) {
                            Toast.makeText(unusedAppsFragment.requireContext(), R.string.activity_not_found, 0).show();
                            // When no activity handles the intent, the toast is shown once and the
                            // remaining packages are skipped. The selection is still cleared
                            // below.
                            break;
                        }
                    }
                    unusedAppsFragment.selection.clearSelection();
                }
                break;
            }
        }
    }
}
