/*
 * Posted to the UI thread after the sheet's work finishes; run acts the same for every kind and
 * shows the message only while the sheet is still attached.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message on the UI thread: kinds 0 (cache cleared) and 1 (data cleared) toast the
 * storage sheet's result text while the sheet is still attached.
 */
public final class ShowMessageRunnable implements Runnable {
    public final byte kind;
    public final AppStorageSheet sheet;
    public final String message;

    public ShowMessageRunnable(AppStorageSheet sheet, String message, byte kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.message = message;
    }

    @Override
    public final void run() {
        Context context = sheet.getContext();
        // A sheet closed while the background work ran gets no toast, and no attached context is
        // needed for the check.
        if (context == null || !sheet.isAdded()) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
