/*
 * Builds a themed alert dialog with a title, a hint message and a folder icon, plus a button that
 * launches the system folder picker and a cancel button. The picker is started from the given
 * activity with request 329. If no app can handle the picker intent, a warning toast replaces it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

/**
 * The dialog shown when a backup goes to a local folder the app can no longer write to: it asks
 * for the backup folder again. "Set backup folder" opens the folder picker from the activity with
 * request 329, whose result MainActivity stores ("pbdsfs", "pbl" = FOLDER).
 */
public final class BackupFolderDialog {
    private BackupFolderDialog() {
    }

    public static Dialog newInstance(final Activity activity) {
        Drawable folderDrawable;
        // The dark variant of the folder icon is chosen under the dark theme so the icon contrasts
        // with the dialog background.
        if (Tools.isDarkTheme(activity)) {
            folderDrawable = activity.getDrawable(R.drawable.ic_action_folder_dark);
        } else {
            folderDrawable = activity.getDrawable(R.drawable.ic_action_folder);
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, R.style.AppTheme_AlertDialogTheme);
        // Title, icon and message are written directly into the builder's params object rather
        // than through setter methods.
        AlertParams params = builder.params;
        params.title = activity.getString(R.string.set_backupdir_msg);
        params.icon = folderDrawable;
        params.message = activity.getString(R.string.set_backupdir_hint);
        builder.setPositiveButton(activity.getString(R.string.set_backupdir), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Started from the activity, so the result arrives in the activity's
                    // onActivityResult and not in any fragment.
                    activity.startActivityForResult(Tools.buildDocumentTreeIntent(activity), 329);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getString(R.string.directory_warning), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A null listener means the cancel button only closes the dialog.
        builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
        return builder.create();
    }

    /** The same dialog as newInstance. */
    public static Dialog create(Activity activity) {
        return newInstance(activity);
    }
}
