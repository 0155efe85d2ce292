package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.fragment.app.DialogFragment;

/**
 * Cancels are forwarded with the fragment's own dialog, not the interface passed in. They are
 * ignored once that dialog is null. Built with a task instead (kind 0 a backup download, kind 1 an
 * APK load), cancelling the progress dialog cancels that task.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment fragment;
    public final AsyncTask task;
    public final byte kind;

    public DialogCancelListener(DialogFragment fragment) {
        this.fragment = fragment;
        this.task = null;
        this.kind = -1;
    }

    public DialogCancelListener(AsyncTask task, byte kind) {
        this.fragment = null;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.task != null) {
            this.task.cancel(true);
            return;
        }
        Dialog dialog = this.fragment.getDialog();
        if (dialog != null) {
            this.fragment.onCancel(dialog);
        }
    }
}
