/*
 * Wraps a Runnable. In mode 0, any Throwable from the task is logged as a warning under the tag
 * MainApp and not rethrown; in any other mode the task runs unguarded, so its exceptions reach the
 * caller.
 */
package unnamed;

import android.text.Spannable;
import android.util.Log;

import flar2.appdashboard.utils.Tools;

public final class LoggingRunnable implements Runnable {
    public final byte mode;
    public final Runnable task;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    task.run();
                } catch (Throwable e) {
                    Log.w("MainApp", "executor task threw", e);
                }
                return;
            default:
                Spannable.Factory factory = Tools.spannableFactory;
                task.run();
        }
    }

    public LoggingRunnable(Runnable task, byte mode) {
        this.mode = mode;
        this.task = task;
    }
}
