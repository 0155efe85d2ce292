/*
 * Dialog click listener that stores 0 under the pbm preference, whichever button of the dialog it
 * is attached to.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button without a target. Kind 5, the maximum-backups dialog's reset button: the limit
 * goes back to unlimited (picker index 0 in "pbm").
 */
public final class ActionClickHandler implements DialogInterface.OnClickListener {
    public final byte kind;

    public ActionClickHandler(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.putInt(0, "pbm");
    }
}
