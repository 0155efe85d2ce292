/*
 * Handles a click in one of several dialogs, picking the work by action: target is the fragment
 * that opened the dialog and argument is the value the work needs. Action 7 saves the chosen
 * freeze method and redraws the menu. Action 8 clears a package's history and reloads it. Every
 * other action sends a permissions reset to the background pool.
 */
package unnamed;

import android.content.DialogInterface;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.permissions.PermissionsFragment;

import java.util.List;

/**
 * Dialog button and list clicks: 7 a freeze method was picked (FreezeFragment; argument the
 * method keys by row): it is stored in "pfm" and the menu icon follows; 8 delete the history
 * of a package (HistoryFragment; argument the package name); 11 reset the runtime permissions of
 * the shown app (PermissionsFragment).
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final Object argument;
    public final byte action;

    public DialogActionListener(Object target, Object argument, byte action) {
        this.target = target;
        this.argument = argument;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 7: {
                FreezeFragment fragment = (FreezeFragment) target;
                List keys = (List) argument;
                // List rows pass which from 0 up, while a button press passes a negative value and
                // stores nothing; with keys ["a","b"], row 1 stores "b" and which = -1 leaves
                // "pfm" unchanged.
                if (which >= 0 && which < keys.size()) {
                    FeatureFlags.putString("pfm", (String) keys.get(which));
                }
                dialog.dismiss();
                // requireActivity throws when the fragment is detached, so the menu is only
                // redrawn while the fragment is added.
                if (fragment.isAdded()) {
                    fragment.requireActivity().invalidateOptionsMenu();
                }
                return;
            }
            case 8: {
                HistoryFragment fragment = (HistoryFragment) target;
                String packageName = (String) argument;
                fragment.historyViewModel.repository.clearPackage(packageName);
                // The refresh runs after the clear, so the reloaded list no longer holds the
                // package.
                fragment.historyViewModel.refresh();
                return;
            }
            // Any action other than 7 or 8 ends up here and casts target to PermissionsFragment;
            // the work runs on MainApp.threadPool, not on the thread that delivered the click.
            default: {
                PermissionsFragment fragment = (PermissionsFragment) target;
                MainApp.threadPool.execute(new DispatchRunnable(fragment.viewModel, fragment.packageName, (byte) 17));
            }
        }
    }
}
