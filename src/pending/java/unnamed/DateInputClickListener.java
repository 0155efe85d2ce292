/*
 * Handles clicks on a date picker's controls, with a fixed mode choosing the action. Mode 0 copies
 * the selection into each registered date field and then calls Z0(false, false). Mode 1 forwards
 * the click to each listener in D3 before making the same call. Other modes switch between
 * calendar input and text input.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.PaywallActivity;
import flar2.appdashboard.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * OnClickListener implementation for date input interactions.
 */
public final class DateInputClickListener implements View.OnClickListener {
    public final byte mode;
    public final MaterialDatePicker host;

    public DateInputClickListener(MaterialDatePicker materialDatePicker, byte mode) {
        this.mode = mode;
        this.host = materialDatePicker;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        MaterialDatePicker host = this.host;
        switch (mode) {
            case 0:
                // For each field, a non-null selection is stored in values[0] and shown as a
                // medium-style date; a null selection leaves the field untouched.
                Iterator it = host.C3.iterator();
                while (it.hasNext()) {
                    DateField pair = (DateField) it.next();
                    Long millisFromPicker = host.f1().value;
                    long[] txtArg = pair.values;
                    TextView txtView = pair.textView;
                    int flagAnswer = PaywallActivity.flagNone;
                    if (millisFromPicker != null) {
                        txtArg[0] = millisFromPicker;
                        DateFormat fmt = DateFormat.getDateInstance(2);
                        // Formatting in UTC makes the shown day follow the UTC reading of the
                        // millisecond value, not the device's time zone.
                        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                        txtView.setText(fmt.format(new Date((millisFromPicker).longValue())));
                    }
                }
                host.Z0(false, false);
                return;
            case 1:
                for (Object onClickListener : host.D3) {
                    ((View.OnClickListener) onClickListener).onClick(view);
                }
                host.Z0(false, false);
                return;
            default:
                // Confirm is enabled only while a selection exists.
                host.confirmButton.setEnabled(host.f1().value != null);
                host.Z3.toggle();
                // Flips between 1 and 0; any value other than 1 becomes 1.
                host.inputMode = host.inputMode == 1 ? 0 : 1;
                View view2 = host.Z3;
                // The description and tooltip name the mode the toggle switches to: in mode 1 they
                // offer calendar input, otherwise text input.
                view2.setContentDescription(host.inputMode == 1 ? view2.getContext().getString(R.string.mtrl_picker_toggle_to_calendar_input_mode) : view2.getContext().getString(R.string.mtrl_picker_toggle_to_text_input_mode));
                View view3 = host.Z3;
                view3.setTooltipText(host.inputMode == 1 ? view3.getContext().getString(R.string.mtrl_picker_toggle_to_calendar_input_mode_tooltip) : view3.getContext().getString(R.string.mtrl_picker_toggle_to_text_input_mode_tooltip));
                host.j1();
        }
    }
}
