package flar2.appdashboard.backups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.RestoreHelper;

public class RestoreReceiver
        extends BroadcastReceiver {
    public static final int DEFAULT_FLAG = 0;
    public final RestoreHelper helper;

    /**
     * This constructor leaves helper null, so broadcasts are ignored.
     */
    public RestoreReceiver() {
        this.helper = null;
    }

    public RestoreReceiver(RestoreHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Restore results go to the helper (MainActivity), which refreshes the backups and shows
        // the restore message.
        if (helper != null) {
            helper.onRestoreResult(intent.getExtras());
        }
    }

}
