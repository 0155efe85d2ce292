/*
 * Runs one of three actions when a dialog button is pressed, picked by the kind given at
 * construction; the button index is not read. Kind 0 starts a document-tree (directory) picker for
 * a result on the fragment. Kind 1 uninstalls the fragment's selected apps through ResourceUtils
 * with the fragment's context. Any other kind passes the selection to
 * ActionRunnable.uninstallInBackground. Both uninstall paths clear the selection afterwards.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.utils.Tools;

// Handles the app list's dialog button clicks
public final class AppListClickHandler implements DialogInterface.OnClickListener
{
    public final AppListFragment fragment;
    public final byte                   kind;

    public AppListClickHandler(AppListFragment fragment, byte kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n)
    {
        AppListFragment fragment = this.fragment;
        switch (kind)
        {
            case (byte)0:
                try
                {
                    Context context = fragment.requireContext();
                    Intent intent = Tools.buildDocumentTreeIntent(context);

                    // The picked directory comes back to the fragment's onActivityResult under
                    // request code 329.
                    fragment.startActivityForResult(intent, 329);
                }
                catch (ActivityNotFoundException exception)
                {
                    // Thrown when no installed activity handles the document-tree intent, so the
                    // user sees a short warning instead.
                    Toast.makeText(fragment.requireActivity(), fragment.requireActivity().getString(R.string.directory_warning), Toast.LENGTH_SHORT).show();
                    return;
                } break;

            case (byte)1:
                Context context = fragment.requireContext();
                ResourceUtils.uninstallPackage(context, fragment.selectionManager.getSelected());
                fragment.selectionManager.clearSelection();
                break;

            default:
                ActionRunnable.uninstallInBackground(fragment.selectionManager.getSelected());
                fragment.selectionManager.clearSelection();
                break;

        }
    }
}
