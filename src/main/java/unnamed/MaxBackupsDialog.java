/*
 * Shows a dialog with a number picker for a maximum backup count from 1 to 10, where position 0 is
 * labelled unlimited. The picker starts at the stored preference value; OK hands the picker to
 * DialogClickHandler with code 10, Cancel only closes, and the neutral reset button goes to
 * ActionClickHandler with code 5.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import flar2.appdashboard.R;

public class MaxBackupsDialog extends DialogFragment {

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Showing after the fragment manager has saved state would make the commit throw, so the
        // call is skipped then.
        if (manager.isStateSaved()) return;
        super.show(manager, tag);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(this.requireContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        final NumberPicker picker = new NumberPicker(this.getContext());
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Eleven labels must match the eleven values of the 0 to 10 range set below, so each
        // picker value maps directly to the number it shows.
        String[] arr = new String[11];
        arr[0] = requireContext().getString(R.string.unlimited);
        arr[1] = "1";
        arr[2] = "2";
        arr[3] = "3";
        arr[4] = "4";
        arr[5] = "5";
        arr[6] = "6";
        arr[7] = "7";
        arr[8] = "8";
        arr[9] = "9";
        arr[10] = "10";
        picker.setMinValue(0);
        picker.setMaxValue(10);

        if (Build.VERSION.SDK_INT >= 29)
        NumberPickerStyle.apply(picker);

        picker.setVerticalScrollBarEnabled(false);
        // Without wrapping, scrolling stops at unlimited and 10 instead of cycling between them.
        picker.setWrapSelectorWheel(false);
                picker.setDisplayedValues(arr);
        picker.setValue(Prefs.getInt("pbm"));

        layout.addView(picker);
        final AlertDialogBuilder builder = new AlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialogTheme);
        AlertParams params = builder.params;
        params.view = layout;
        params.title = requireContext().getString(R.string.max_backups);
        params.message = requireContext().getString(R.string.max_backups_msg);
        builder.setPositiveButton(requireContext().getString(android.R.string.ok), new DialogClickHandler(picker, (byte) 10));
        params.negativeButtonText = requireContext().getString(android.R.string.cancel);
        params.negativeButtonListener = null;
        String resetText = requireContext().getString(R.string.reset);
        ActionClickHandler resetHandler = new ActionClickHandler((byte) 5);
        params.neutralButtonText = resetText;
        params.neutralButtonListener = resetHandler;
        
        return builder.create();
    }
    
        
}
