/*
 * Applies one action, chosen by kind, to the package names currently selected in a
 * RunningFragment. Kind 0 adds them to the "ppia" string-set flag, clears the selection, refreshes
 * forceCloseViewModel and shows a toast. Kind 1 uninstalls them, either through a confirmation
 * dialog when flag "pr" or "ps" is set or by launching the system delete screen per package. Any
 * other kind hands the selection to forceCloseViewModel's executor as a DispatchRunnable with kind
 * 29. Each path reads the selection through a fresh ArrayList copy of selectionModel.getItems().
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.runningApps.RunningFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class RunningFragmentRunnable implements Runnable {
    public final byte kind;
    public final RunningFragment fragment;

    public RunningFragmentRunnable(RunningFragment runningFragment, byte b) {
        this.kind = b;
        this.fragment = runningFragment;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        RunningFragment runningFragment = this.fragment;
        switch (b) {
            case 0:
                HashSet set = FeatureFlags.getStringSet("ppia");
                // Iterates a copy, so the selection can be cleared afterwards without disturbing
                // this loop.
                Iterator it = new ArrayList(runningFragment.selectionModel.getItems()).iterator();
                while (it.hasNext()) {
                    set.add((String) it.next());
                }
                // Written back only after all names are added; being a set, names already ignored
                // are not duplicated.
                FeatureFlags.putStringSet("ppia", set);
                runningFragment.selectionModel.clear();
                runningFragment.forceCloseViewModel.refresh();
                Toast.makeText(runningFragment.requireContext(), R.string.app_ignored, 0).show();
                return;
            case 1:
                // The count picks the message: 3 selected gives uninstall_dialog_msg formatted
                // with 3, while 1 gives uninstall_dialog_msg_one with the label of the first item,
                // so that branch expects a non-empty selection.
                int size = new ArrayList(runningFragment.selectionModel.getItems()).size();
                if (FeatureFlags.getBoolean("pr")) {
                    String string = size > 1 ? runningFragment.requireActivity().getString(R.string.uninstall_dialog_msg, new Object[]{Integer.valueOf(size)}) : runningFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, new Object[]{AppUtils.getAppLabel(runningFragment.requireContext(), (String) new ArrayList(runningFragment.selectionModel.getItems()).get(0))});
                    AlertDialogBuilder builder = new AlertDialogBuilder(runningFragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    builder.params.iconId = R.mipmap.ic_launcher;
                    builder.setTitle(R.string.app_name);
                    builder.setNegativeButton(runningFragment.requireActivity().getString(17039360), null);
                    // Here "pr" wires RunningUninstallListener kind 0 and the "ps" branch below
                    // wires kind 1.
                    builder.setPositiveButton(runningFragment.requireActivity().getString(R.string.uninstall), new RunningUninstallListener(runningFragment, (byte) 0));
                    builder.params.message = string;
                    runningFragment.actionBarHolder = builder.create();
                    // The dialog is kept in actionBarHolder and shown only while the fragment is
                    // attached and its removing flag is false.
                    if (runningFragment.isAdded() && !runningFragment.removing) {
                        runningFragment.actionBarHolder.show();
                    }
                } else if (FeatureFlags.getBoolean("ps")) {
                    String string2 = size > 1 ? runningFragment.requireActivity().getString(R.string.uninstall_dialog_msg, new Object[]{Integer.valueOf(size)}) : runningFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, new Object[]{AppUtils.getAppLabel(runningFragment.requireContext(), (String) new ArrayList(runningFragment.selectionModel.getItems()).get(0))});
                    AlertDialogBuilder builder2 = new AlertDialogBuilder(runningFragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    builder2.params.iconId = R.mipmap.ic_launcher;
                    builder2.setTitle(R.string.app_name);
                    builder2.setNegativeButton(runningFragment.requireActivity().getString(17039360), null);
                    builder2.setPositiveButton(runningFragment.requireActivity().getString(R.string.uninstall), new RunningUninstallListener(runningFragment, (byte) 1));
                    builder2.params.message = string2;
                    runningFragment.actionBarHolder = builder2.create();
                    if (runningFragment.isAdded() && !runningFragment.removing) {
                        runningFragment.actionBarHolder.show();
                    }
                } else {
                    Iterator it2 = new ArrayList(runningFragment.selectionModel.getItems()).iterator();
                    while (it2.hasNext()) {
                        String str = (String) it2.next();
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + str));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        try {
                            // Each package gets its own delete request with code 325; the first
                            // ActivityNotFoundException shows a toast and breaks the loop, so
                            // later packages are not attempted.
                            runningFragment.startActivityForResult(intent, 325);
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(runningFragment.requireContext(), R.string.activity_not_found, 0).show();
                            break;
                        }
                    }
                    // Cleared whether or not every launch succeeded; the dialog branches leave the
                    // selection as it is.
                    runningFragment.selectionModel.clear();
                    return;
                }
                return;
            default:
                AppsViewModel viewModel = runningFragment.forceCloseViewModel;
                List list = new ArrayList(runningFragment.selectionModel.getItems());
                // The copied list is passed to the task, so later selection changes do not alter
                // what is processed.
                viewModel.executor.submit(new DispatchRunnable(viewModel, (ArrayList) list, (byte) 29));
                return;
        }
    }
}
