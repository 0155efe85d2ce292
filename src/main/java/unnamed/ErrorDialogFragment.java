package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import flar2.appdashboard.R;

/**
 * An error dialog ("title", "error_message" arguments) with an OK button. When it closes, the
 * listener shows the next queued error, so queued errors appear one after another.
 */
public class ErrorDialogFragment extends DialogFragment {
    public static ErrorDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args != null ? args.getString("title") : null;
        String message = args != null ? args.getString("error_message") : null;
        AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
        builder.params.title = title;
        builder.params.message = message;
        builder.setPositiveButton(getString(android.R.string.ok), null);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ErrorDialogListener next = listener;
        if (next != null) {
            next.showErrorDialog();
        }
    }
}
