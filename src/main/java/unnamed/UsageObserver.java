/*
 * Reads a four-element long array of byte counts and writes it as formatted sizes into five
 * TextViews. Any value that is not a long array is ignored, so a cleared or unrelated value leaves
 * the fields showing what they had. The first four fields take the elements in order, and the
 * fifth takes their sum.
 */
package unnamed;

import android.text.format.Formatter;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows a day's network usage (UsageTask's {wifi sent, wifi received, mobile sent, mobile
 * received}) in the app usage sheet's five fields, as file sizes; total is the sum of all four.
 */
public final class UsageObserver implements Observer<Object> {
    public final TextView wifiUp;
    public final TextView wifiDown;
    public final TextView mobileUp;
    public final TextView mobileDown;
    public final TextView total;
    public final byte kind;

    public UsageObserver(TextView wifiUp, TextView wifiDown, TextView mobileUp, TextView mobileDown, TextView total, byte kind) {
        this.wifiUp = wifiUp;
        this.wifiDown = wifiDown;
        this.mobileUp = mobileUp;
        this.mobileDown = mobileDown;
        this.total = total;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (!(value instanceof long[])) {
            return;
        }
        long[] bytes = (long[]) value;
        // The total field's context formats all five values, and formatFileSize picks the unit (B,
        // kB, MB, GB) from each size.
        android.content.Context context = total.getContext();
        wifiUp.setText(Formatter.formatFileSize(context, bytes[0]));
        wifiDown.setText(Formatter.formatFileSize(context, bytes[1]));
        mobileUp.setText(Formatter.formatFileSize(context, bytes[2]));
        mobileDown.setText(Formatter.formatFileSize(context, bytes[3]));
        // The raw bytes are summed before formatting, so rounding in the four shown values never
        // accumulates into the total.
        total.setText(Formatter.formatFileSize(context, bytes[0] + bytes[1] + bytes[2] + bytes[3]));
    }
}
