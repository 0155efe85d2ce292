/*
 * Callback for AppOpsManager's noted-op reports. Each of the three callbacks writes one debug line
 * under the DataAccess tag, with the op name and either its attribution tag or its message.
 */
package unnamed;

import android.app.AsyncNotedAppOp;
import android.app.SyncNotedAppOp;
import android.util.Log;

import flar2.appdashboard.explore.ExploreFragment;

/**
 * Data access auditing of the explore screen (API 30+): each private-data access the app makes
 * (an app op noted for this app) is logged with its op and attribution.
 */
public final class AccessListener extends android.app.AppOpsManager.OnOpNotedCallback {
    public final ExploreFragment fragment;
    public final byte kind;

    public AccessListener(ExploreFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onNoted(SyncNotedAppOp op) {
        // A synchronous note names the op and the attribution tag of the part of the app that made
        // the access.
        Log.d("DataAccess", "noted " + op.getOp() + " " + op.getAttributionTag());
    }

    @Override
    public void onSelfNoted(SyncNotedAppOp op) {
        Log.d("DataAccess", "self noted " + op.getOp() + " " + op.getAttributionTag());
    }

    @Override
    public void onAsyncNoted(AsyncNotedAppOp op) {
        // An asynchronous note is logged with its message in place of the attribution tag.
        Log.d("DataAccess", "async noted " + op.getOp() + " " + op.getMessage());
    }
}
