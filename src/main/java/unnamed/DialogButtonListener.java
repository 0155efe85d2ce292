/*
 * Closes a notice dialog on any button; kind 0 first saves "hbw" as true in Prefs.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Button of a one-time notice. Kind 0 is the root backup warning: OK records it as seen ("hbw"),
 * so it is not shown again, and closes the dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final byte kind;

    public DialogButtonListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Prefs.putBoolean("hbw", true);
                dialog.dismiss();
                break;
            // Kinds other than 0 store nothing and only close the dialog.
            default:
                dialog.dismiss();
                break;
        }
    }
}
