/*
 * Keeps network blocked status and capabilities from ConnectivityManager callbacks in static
 * fields guarded by lock, and tells each Mapper in requests whether its NetworkRequest can
 * currently be met. Blocked and capability changes recompute a result for every entry and deliver
 * them after releasing the lock. A lost network instead sends the not-met result to every callback
 * while the lock is still held.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NetworkStateMonitor extends ConnectivityManager.NetworkCallback {
    /**
     * Null until the first blocked-status callback; while null, notifyListeners sends nothing.
     */
    public static Boolean blocked;
    /**
     * Maps each Mapper callback to the NetworkRequest it waits on.
     */
    public static final LinkedHashMap requests;

    public static final Object lock;
    public static final NetworkStateMonitor instance;
    public static NetworkCapabilities lastCapabilities;
    /**
     * Set by the first capabilities callback and never cleared here, not even by onLost.
     */
    public static boolean hasCapabilities;

    static {
        instance = new NetworkStateMonitor();
        lock = new Object();
        requests = new LinkedHashMap();
    }

    public static void notifyListeners() {
        ArrayList<PendingCallback> callbacks = new ArrayList<>();
        Object obj = NetworkStateMonitor.lock;
        synchronized (obj) {
            // Both a capabilities snapshot and a known blocked status are needed before any result
            // goes out.
            if (!NetworkStateMonitor.hasCapabilities || NetworkStateMonitor.blocked == null) {
                Logger2.getInstance();
                return;
            }
            Iterator it = NetworkStateMonitor.requests.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    Map.Entry next = (Map.Entry) it.next();
                    Mapper callback = (Mapper) next.getKey();
                    // Example: with blocked FALSE and a request that lastCapabilities satisfies,
                    // the callback gets DefaultInstanceHolder.INSTANCE; with blocked TRUE, every
                    // callback gets ConstraintsNotMetReason(7) whatever the capabilities.
                    callbacks.add(new PendingCallback(callback, (Boolean.TRUE.equals(NetworkStateMonitor.blocked) || !((NetworkRequest) next.getValue()).canBeSatisfiedBy(NetworkStateMonitor.lastCapabilities)) ? new ConstraintsNotMetReason(7) : DefaultInstanceHolder.INSTANCE));
                } else {
                    break;
                }
            }
        }
        // Callbacks run outside the lock.
        for (PendingCallback pendingCallback : callbacks) {
            ((Mapper) pendingCallback.key).map((ConstraintResult) pendingCallback.result);
        }
    }

    public final void onBlockedStatusChanged(Network network, boolean blocked) {
        // getClass() throws NullPointerException on a null argument before any state changes.
        network.getClass();
        Logger2.getInstance();
        synchronized (NetworkStateMonitor.lock)
        {
            // When jy1.f returns true for the stored and new values, nothing is stored and no
            // listener runs.
            if (jy1.f(NetworkStateMonitor.blocked, blocked))
                return;
            NetworkStateMonitor.blocked = blocked;
        }
        notifyListeners();
    }

    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        network.getClass();
        networkCapabilities.getClass();
        Logger2.getInstance();
        synchronized (NetworkStateMonitor.lock)
        {
            // Each update replaces the snapshot and triggers a full recompute for every request.
            lastCapabilities = networkCapabilities;
            hasCapabilities = true;
        }
        notifyListeners();
    }

    public final void onLost(Network network) {
        network.getClass();
        Logger2.getInstance();
        synchronized (NetworkStateMonitor.lock) {
            lastCapabilities = null;
            // Unlike notifyListeners, these callbacks run while lock is held.
            for (Object mapper : requests.keySet()) {
                ((Mapper) mapper).map(new ConstraintsNotMetReason(7));
            }
        }
    }
}
