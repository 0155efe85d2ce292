/*
 * Connection callback tied to a client object. A failure passes ApplicationInfoParcel.FAILED to
 * client.i.j and reports true. A lost connection passes the received result the same way.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionCallbacks extends ConnectionBase {

    public final com.google.android.gms.common.internal.a client;

    public ConnectionCallbacks(com.google.android.gms.common.internal.a client, int i, Bundle bundle) {
        super(client, i, bundle);
        this.client = client;
    }

    @Override
    public final boolean onConnectionFailed() {
        this.client.i.j(ApplicationInfoParcel.FAILED);
        return true;
    }

    @Override
    public final void onConnectionLost(ApplicationInfoParcel connectionResult) {
        com.google.android.gms.common.internal.a client = this.client;
        client.i.j(connectionResult);
        System.currentTimeMillis();
    }
}
