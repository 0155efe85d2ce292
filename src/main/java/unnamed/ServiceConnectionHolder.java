/*
 * Holds the binding state for a service (intent, binder, bound flag and connection set) for the
 * host given at construction.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.util.ArraySet;

public final class ServiceConnectionHolder {
    public Intent intent;
    public IBinder binder;
    public boolean bound;
    public final ArraySet connections = new ArraySet();
    public final Object host;

    public ServiceConnectionHolder(Object host) {
        this.host = host;
    }
}
