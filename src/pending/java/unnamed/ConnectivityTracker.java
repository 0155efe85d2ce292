/*
 * Tracks the default network through ConnectivityManager for BaseTracker. register and unregister
 * add and remove a network callback, logging IllegalArgumentException or SecurityException instead
 * of letting them propagate. readState builds the current state from the manager and the connected
 * flag.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Objects;

public final class ConnectivityTracker extends BaseTracker {
    public final ConnectivityManager connectivityManager;
    public final Object lock;
    public final NetworkCallbackAdapter networkCallback;
    /**
     * Volatile so a value written on another thread is seen by readState.
     */
    public volatile boolean connected;

    public ConnectivityTracker(Context context, RequestBuilder requestManager) {
        super(context, requestManager);
        Object systemService = this.appContext.getSystemService("connectivity");
        // Fails with a NullPointerException if the connectivity service is unavailable.
        Objects.requireNonNull(systemService);
        this.connectivityManager = (ConnectivityManager) systemService;
        this.lock = new Object();
        this.networkCallback = new NetworkCallbackAdapter(this, (byte) 1);
    }

    @Override // unnamed.BaseTracker
    public final void register() {
        try {
            Logger2 limitedDispatcher = Logger2.get();
            String logTag = NetworkStateHelper.TAG;
            limitedDispatcher.getClass();
            this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
        } catch (IllegalArgumentException | SecurityException e) {
            Logger2.get().error(NetworkStateHelper.TAG, "Received exception while registering network callback", e);
        }
    }

    @Override // unnamed.BaseTracker
    public final Object readState() {
        return NetworkStateHelper.getNetworkState(this.connectivityManager, this.connected);
    }

    @Override // unnamed.BaseTracker
    public final void unregister() {
        try {
            Logger2 limitedDispatcher = Logger2.get();
            String logTag = NetworkStateHelper.TAG;
            limitedDispatcher.getClass();
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        } catch (IllegalArgumentException | SecurityException e) {
            Logger2.get().error(NetworkStateHelper.TAG, "Received exception while unregistering network callback", e);
        }
    }
}
