/*
 * A LiveData observer that formats the four byte counts in the platform's short size form and
 * writes them into the card's text views; values of any other type are ignored.
 */
package unnamed;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows the network card of the app details screen from long[]{wifi sent, wifi received, mobile
 * sent, mobile received} (bytes): one size per field and their sum as the total.
 */
public final class NetworkStatsObserver implements Observer {
    public final View card;
    public final TextView wifiUp;
    public final TextView wifiDown;
    public final TextView mobileUp;
    public final TextView mobileDown;
    public final TextView total;

    public NetworkStatsObserver(View card, TextView wifiUp, TextView wifiDown, TextView mobileUp, TextView mobileDown, TextView total) {
        this.card = card;
        this.wifiUp = wifiUp;
        this.wifiDown = wifiDown;
        this.mobileUp = mobileUp;
        this.mobileDown = mobileDown;
        this.total = total;
    }

    @Override
    public final void onChanged(Object value) {
        // This also covers null, since instanceof is false for null.
        if (!(value instanceof long[])) {
            return;
        }
        long[] bytes = (long[]) value;
        android.content.Context context = card.getContext();
        // The array must hold at least four values; a shorter one throws at the first missing
        // index.
        wifiUp.setText(Formatter.formatShortFileSize(context, bytes[0]));
        wifiDown.setText(Formatter.formatShortFileSize(context, bytes[1]));
        mobileUp.setText(Formatter.formatShortFileSize(context, bytes[2]));
        mobileDown.setText(Formatter.formatShortFileSize(context, bytes[3]));
        // The total is summed as a long, e.g. 1500 + 2500 + 0 + 1000 = 5000 bytes, and shown in
        // the same short form as the parts.
        total.setText(Formatter.formatShortFileSize(context, bytes[0] + bytes[1] + bytes[2] + bytes[3]));
    }
}
