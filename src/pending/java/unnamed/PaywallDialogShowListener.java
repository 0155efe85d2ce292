/*
 * When the paywall dialog is shown, attaches a PaywallButtonClickListener to its positive button.
 * The listener receives the activity, the dialog, the button, the text input, the durations array
 * and the label, along with a byte argument of 0.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import flar2.appdashboard.PaywallActivity;

public final class PaywallDialogShowListener implements DialogInterface.OnShowListener {
    public final PaywallActivity activity;
    public final CompatAlertDialog dialog;
    public final TextInputEditText input;
    public final long[] durations;
    public final TextView label;

    public PaywallDialogShowListener(PaywallActivity activity, CompatAlertDialog alertDialog, TextInputEditText editText, long[] durations, TextView liveTextView) {
        this.activity = activity;
        this.dialog = alertDialog;
        this.input = editText;
        this.durations = durations;
        this.label = liveTextView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int dialogState = PaywallActivity.dialogState;
        CompatAlertDialog dialog = this.dialog;
        // -1 selects the positive button
        Button positiveButton = dialog.getDialogButton(-1);
        // The listener is set on the button itself, so it replaces whatever click handling that
        // button had before.
        positiveButton.setOnClickListener(new PaywallButtonClickListener(activity, dialog, positiveButton, input, durations, label, (byte) 0));
    }

}
