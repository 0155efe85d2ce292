/*
 * Keeps one process-wide instance, created lazily with double-checked locking on a volatile field,
 * and holds the application context so no screen is kept alive by it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the open backup screens that a sync has ended, so they reload their lists: refresh()
 * sends the app's local backup-result broadcast, without a result of its own.
 */
public final class SyncScheduler {
    public static volatile SyncScheduler instance;

    public final Context context;

    public SyncScheduler(Context context) {
        this.context = context;
    }

    public static SyncScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (SyncScheduler.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls get the same instance
                    // whatever they pass.
                    instance = new SyncScheduler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final void refresh() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("flar2.appdashboard.backup_result_receiver"));
    }
}
