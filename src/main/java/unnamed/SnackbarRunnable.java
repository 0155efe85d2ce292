/*
 * Shows a short snackbar with message over the main activity in two steps chosen by action: kind 0
 * posts a copy of itself with kind 1 onto the UI thread, and any other kind builds and shows the
 * snackbar there.
 */
package unnamed;

import android.content.pm.PackageInstaller;
import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;

public final class SnackbarRunnable implements Runnable {

    public final byte action;
    public final NotesSummaryFragment fragment;
    public final String message;
    public final Bundle extras;


    public SnackbarRunnable(NotesSummaryFragment fragment, String message, Bundle extras, byte action) {
        this.action = action;
        this.fragment = fragment;
        this.message = message;
        this.extras = extras;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.fragment.requireActivity().runOnUiThread(new SnackbarRunnable(fragment, message, extras, (byte) 1));
                break;
            default:
                // Duration -1 is Snackbar.LENGTH_SHORT. The view comes from the activity held in
                // AppContext.activityRef, cast to MainActivity, not from the fragment.
                Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.activityRef.get()).findViewById(android.R.id.content), message, -1);
                // A missing extra_batch reads as false, so a single result gets a Launch action
                // for the package stored under PackageInstaller.EXTRA_PACKAGE_NAME.
                if (!extras.getBoolean("extra_batch")) {
                    String packageName = extras.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
                    snackbar.setAction(R.string.launch, new ClickActionListener(this.fragment, packageName, (byte) 20));
                }
                // Anchored to the bottom navigation so the snackbar sits above it.
                snackbar.setAnchorView(((MainActivity) AppContext.activityRef.get()).findViewById(R.id.bottom_navigation));
                snackbar.show();
                break;
        }
    }
}
