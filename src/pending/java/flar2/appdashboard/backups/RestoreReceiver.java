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
     * This constructor leaves helper null, and onReceive ignores every broadcast whichever
     * constructor was used.
     */
    public RestoreReceiver() {
        this.helper = null;
    }

    public RestoreReceiver(RestoreHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

    }

}
