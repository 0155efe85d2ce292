/*
 * Shows a short toast made of the stopping string, a space and the label AppUtils.getAppLabel
 * returns for appName, using the Application as context. Both switch branches build the same text,
 * so mode does not change what is shown.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import flar2.appdashboard.R;

public final class StoppingToast implements Runnable {
    public final byte mode;
    public final Application application;
    public final String appName;

    public StoppingToast(Application application, String appName, byte mode) {
        this.mode = mode;
        this.application = application;
        this.appName = appName;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        String appName = this.appName;
        Context context = this.application;
        switch (mode) {
            case 0:
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, context.getString(R.string.stopping) + " " + AppUtils.getAppLabel(context, appName), 0).show();
                return;
            default:
                Toast.makeText(context, context.getString(R.string.stopping) + " " + AppUtils.getAppLabel(context, appName), 0).show();
                return;
        }
    }
}
