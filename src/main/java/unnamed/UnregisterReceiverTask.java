/*
 * Unregisters a broadcast receiver from the given activity when run; both action branches do the
 * same thing. Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
 * not registered, and that exception is swallowed, so running the task twice, or after the
 * receiver was already removed, ends quietly.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

import flar2.appdashboard.MainActivity;

public final class UnregisterReceiverTask implements Runnable {
    public final byte action;
    public final MainActivity activity;
    public final BroadcastReceiver receiver;

    public UnregisterReceiverTask(MainActivity activity, BroadcastReceiver receiver, byte action) {
        this.action = action;
        this.activity = activity;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        byte action = this.action;
        final BroadcastReceiver receiver = this.receiver;
        Context context = this.activity;
        switch (action) {
            case 0:
                boolean running = MainActivity.isBackupRunning;
                try {
                    context.unregisterReceiver(receiver);
                    return;
                } catch (IllegalArgumentException e) {
                    return;
                }

            // Any action code other than 0 lands here, so every code has the same effect.
            default:
                boolean running2 = MainActivity.isBackupRunning;
                try {
                    context.unregisterReceiver(receiver);
                    return;
                } catch (IllegalArgumentException e2) {
                    return;
                }
        }
    }
}
