/*
 * Handles a dialog button press by asking the fragment to launch the system folder picker with
 * request code 329. When no app can handle the picker intent, a short warning toast is shown
 * instead and nothing else happens.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

/**
 * "Set backup folder" button of the no-location dialogs (tags screen: kind 1 per app, 2 per tag; apps
 * not installed: kind 0): opens the folder picker; the result comes back to the fragment's
 * onActivityResult as 329.
 */
public final class BackupDirListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final byte kind;

    public BackupDirListener(Fragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // The request is started through the fragment rather than its activity, so the chosen
            // folder is delivered to this fragment's onActivityResult.
            fragment.startActivityForResult(Tools.buildDocumentTreeIntent(fragment.requireContext()), 329);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireActivity(), fragment.requireActivity().getString(R.string.directory_warning), Toast.LENGTH_SHORT).show();
        }
    }
}
