/*
 * Dialog fragment that builds an AlertDialogCompat with the fragment's theme. setupDialog sets the
 * delegate mode to 1 for styles 1, 2 and 3. Style 3 also adds window flags, other styles return
 * untouched, and dialogs of any other type go to the base class.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public class ThemedDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new AlertDialogCompat(getContext(), this.theme);
        return dialog;
    }

    @Override
    public final void setupDialog(Dialog dialog, int i) {

        if (dialog instanceof AlertDialogCompat) {
            AlertDialogCompat alertDialogCompat = (AlertDialogCompat) dialog;
            if (i != 1 && i != 2) {
                if (i != 3) {
                    return;
                }
                // 24 is FLAG_NOT_FOCUSABLE (8) plus FLAG_NOT_TOUCHABLE (16), so a style 3 window
                // takes neither focus nor touches.
                dialog.getWindow().addFlags(24);
            }
            alertDialogCompat.getDelegate().setMode(1);
            return;
        }
        // Only dialogs that are not AlertDialogCompat reach the base setup.
        super.setupDialog(dialog, i);
    }
}
