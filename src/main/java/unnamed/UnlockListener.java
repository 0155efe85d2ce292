/*
 * Dialog button handler that ignores the entered code and shows an "Entry error" toast; codeField
 * and kind are stored but never read.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The paywall's "Unlock" button of the access-code dialog (BackgroundTask kind 14). No access code
 * is known to this build, so an entered code never unlocks anything: the licence check stays in
 * force and the user is told the entry failed.
 */
public final class UnlockListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final EditText codeField;
    public final byte kind;

    public UnlockListener(Activity activity, EditText codeField, byte kind) {
        this.activity = activity;
        this.codeField = codeField;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The toast is skipped while the activity is finishing, so none appears as the screen goes
        // away.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "Entry error", Toast.LENGTH_SHORT).show();
        }
    }
}
