/*
 * Runs a bind request. It casts the stored owner, argument and extra to a registry, a binder array
 * and a service intent, and asks the registry to bind with the stored generation.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;

/**
 * Library part of SmbScanRunnable (a root-service library's bind call, run for any kind but 0),
 * moved unchanged out of it; nothing in the app builds a SmbScanRunnable of that kind.
 */
final class SmbScanRunnable_LibraryParts {
    public Object owner;
    public Object arg;
    public int generation;
    public Object extra;

    void run(byte kind) {
        switch (kind) {
            // Every kind value reaches this branch, because the switch has no other case.
            default -> {
                ClientRegistry registry = (ClientRegistry) owner;
                // The caller must supply an array with at least one element. The result is seen
                // only through that same array once run returns.
                IBinder[] binderSink = (IBinder[]) arg;
                Intent serviceIntent = (Intent) extra;
                try {
                    // The binder is handed back through element 0. A failed bind is swallowed and
                    // leaves the element unchanged.
                    binderSink[0] = registry.bind(serviceIntent, generation);
                } catch (Exception e) {
                }
            }
        }
    }
}
