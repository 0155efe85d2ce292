package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Cancels are forwarded with the fragment's own dialog, not the interface passed in. They are
 * ignored once that dialog is null.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BaseDialogFragment fragment;

    public DialogCancelListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Dialog dialog = this.fragment.mDialog;
        if (dialog != null) {
            this.fragment.onCancel(dialog);
        }
    }
}
