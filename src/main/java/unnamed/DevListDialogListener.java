/*
 * Opens the system folder picker from a developer list dialog button. The dialog and which-button
 * arguments are ignored, so any button this listener is attached to opens the picker.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.utils.Tools;

/**
 * Dialog buttons of the developer list screen. Kind 2 (the "set backup folder" button) opens the
 * folder picker; the picked folder comes back to DevListFragment.onActivityResult with request
 * code 329.
 */
public final class DevListDialogListener implements DialogInterface.OnClickListener {
    public final DevListFragment fragment;
    public final byte kind;

    public DevListDialogListener(DevListFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DevListFragment fragment = this.fragment;
        try {
            Intent intent = Tools.buildDocumentTreeIntent(fragment.requireContext());
            // 329 must match the request code DevListFragment.onActivityResult checks, or the
            // chosen folder is ignored.
            fragment.startActivityForResult(intent, 329);
        } catch (ActivityNotFoundException e) {
            // No app can pick a folder: a short warning toast, and no result ever arrives.
            Toast.makeText(fragment.requireActivity(), fragment.requireActivity().getString(R.string.directory_warning), Toast.LENGTH_SHORT).show();
        }
    }
}
