/*
 * Handles a dialog button press by opening the system directory picker for the tags details
 * fragment, with a short toast as fallback. Every mode value takes the same path, so the mode byte
 * has no effect on behavior.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.utils.Tools;

public final class DirectoryClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final TagsDetailsFragment fragment;

    public DirectoryClickListener(TagsDetailsFragment tagsDetailsFragment, byte b) {
        this.mode = b;
        this.fragment = tagsDetailsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                TagsDetailsFragment tagsDetailsFragment = this.fragment;
                try {
                    // The picker result comes back to the fragment under request code 329, so any
                    // code that reads that result must use the same number.
                    tagsDetailsFragment.startActivityForResult(Tools.buildDocumentTreeIntent(tagsDetailsFragment.requireContext()), 329);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(tagsDetailsFragment.requireActivity(), tagsDetailsFragment.requireActivity().getString(R.string.directory_warning), 0).show();
                    return;
                }
            default:
                TagsDetailsFragment tagsDetailsFragment2 = this.fragment;
                try {
                    tagsDetailsFragment2.startActivityForResult(Tools.buildDocumentTreeIntent(tagsDetailsFragment2.requireContext()), 329);
                    return;
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(tagsDetailsFragment2.requireActivity(), tagsDetailsFragment2.requireActivity().getString(R.string.directory_warning), 0).show();
                    return;
                }
        }
    }
}
