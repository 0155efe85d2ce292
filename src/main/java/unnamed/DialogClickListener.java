/*
 * Runs the action on a button press when one was given, and otherwise just closes the dialog;
 * onClick decides by action alone.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button that runs the given action (kind 0 wipe data, 1 wipe cache), or, made without
 * one, only closes the dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Runnable action;
    public final byte kind;

    public DialogClickListener(Runnable action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    public DialogClickListener(int kind) {
        this(null, (byte) kind);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With an action present, the dialog is not dismissed here, so closing it is up to the
        // dialog or the action.
        if (action != null) {
            action.run();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }
}
