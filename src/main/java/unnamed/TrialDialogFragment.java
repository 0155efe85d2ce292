/*
 * Builds the trial notice dialog from the trial card's layout. Its confirm button starts
 * PaywallActivity by class name and then dismisses, and "Later" only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import flar2.appdashboard.R;

/**
 * The trial notice (MainActivity opened with "TRIAL_MSG"): the trial card's layout in a dialog;
 * its button opens the paywall, "Later" closes it.
 */
public class TrialDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.explore_parent_trial, null);
        AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
        // The inflated card becomes the dialog's content through the builder's params, so the
        // card's own buttons drive the dialog instead of standard dialog buttons.
        builder.params.view = view;
        View open = view.findViewById(R.id.button);
        // Each lookup is null-checked, so a layout without that button still gives a working
        // dialog, just with no listener for it.
        if (open != null) {
            open.setOnClickListener(v -> {
                startActivity(new Intent().setClassName(requireContext(), "flar2.appdashboard.PaywallActivity"));
                dismiss();
            });
        }
        View later = view.findViewById(R.id.later_button);
        if (later != null) {
            later.setOnClickListener(v -> dismiss());
        }
        return builder.create();
    }
}
