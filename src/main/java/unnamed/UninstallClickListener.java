/*
 * Dialog positive button that copies the target's package list, schedules a background uninstall
 * when that list is not empty, and always notifies the target afterwards; mode is stored but not
 * read here.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Positive button of the uninstall confirmation: uninstalls the target's packages through the root
 * (mode 0, "pr") or Shizuku (mode 1, "ps") shell, off the main thread, then tells the target.
 */
public final class UninstallClickListener implements DialogInterface.OnClickListener {

    /** A screen or sheet that asks to uninstall apps. */
    public interface Target {
        /** Package names to uninstall. */
        List<String> getPackagesToUninstall();

        /** Called after the uninstall was started (close a sheet, clear a selection). */
        void onUninstallStarted();
    }

    public final Target target;
    public final byte mode;

    public UninstallClickListener(Target target, byte mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A copy is taken, so changes the target makes to its own list, for example in
        // onUninstallStarted, do not alter the list handed to the background job.
        List<String> packages = new ArrayList<>(target.getPackagesToUninstall());
        if (!packages.isEmpty()) {
            // ActionRunnable's shell picks root or Shizuku the way the app list does.
            ActionRunnable.uninstallInBackground(packages);
        }
        // Runs even when the list was empty, so the sheet still closes or the selection still
        // clears.
        target.onUninstallStarted();
    }
}
