/*
 * Dialog click handler that branches on kind. Kind 0 asks the system for a document tree under
 * request code 329. Any other kind schedules a background shell uninstall of the fragment's
 * package and pops the details screen.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.utils.Tools;

import java.util.Collections;

/**
 * Dialog buttons of the app details screen. Kind 0: choose the backup folder (the result arrives
 * in onActivityResult under 329). Kinds 1 (root) and 2 (Shizuku): uninstall the app through the
 * shell, then leave the screen.
 */
public final class UninstallCallback implements DialogInterface.OnClickListener {
    public final AppDetailFragment fragment;
    public final byte kind;

    public UninstallCallback(AppDetailFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppDetailFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                try {
                    // Launching fails when no app handles the document-tree intent; the toast then
                    // explains instead of crashing, and nothing reaches onActivityResult.
                    fragment.startActivityForResult(Tools.buildDocumentTreeIntent(fragment.requireContext()), 329);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireActivity(), fragment.requireActivity().getString(R.string.directory_warning), Toast.LENGTH_SHORT).show();
                }
                return;
            // Every kind other than 0 lands here, not only 1 and 2.
            default:
                // The same shell route the app list uses for root and Shizuku uninstalls.
                ActionRunnable.uninstallInBackground(Collections.singletonList(fragment.packageName));
                // The screen is left at once; the uninstall is only scheduled, so its outcome is
                // not known when the details screen closes.
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
