/*
 * Handles the confirming button of the not-installed list's delete dialog, clearing the stored
 * data for the one package the dialog was opened for.
 */
package unnamed;

import android.content.DialogInterface;

import flar2.appdashboard.notInstalled.NotInstalledFragment;

/**
 * The delete button of NotInstalledFragment's delete dialog (kind 9): forgets the package's stored
 * data in the app repository, which the not-installed list observes, so the row goes away.
 */
public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final NotInstalledFragment fragment;
    public final String packageName;
    public final byte kind;

    /**
     * The package name is captured when the dialog is built, so the data cleared belongs to the
     * row the dialog was opened from, even if the list changes meanwhile.
     */
    public DeleteClickListener(NotInstalledFragment fragment, String packageName, byte kind) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Same as the other lists' delete (PackageActionTask 5, HistoryFragment): clearPackage.
        fragment.notInstalledViewModel.prefs.clearPackage(packageName);
    }
}
