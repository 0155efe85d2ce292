/*
 * Attaches and detaches a listener as the process's app ops noted-op callback, using the context
 * of the fragment that the listener carries. Call register before unregister, and call both while
 * that fragment is still attached.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * Registers the explore screen's data access auditing callback with the app ops service (API 30+,
 * one callback per process) and removes it again.
 */
public final class WindowCallbacks {
    private WindowCallbacks() {
    }

    public static void register(AccessListener listener) {
        try {
            Context context = listener.fragment.requireContext();
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            // The main executor delivers noted ops on the UI thread, and the listener itself is
            // the callback.
            appOps.setOnOpNotedCallback(context.getMainExecutor(), listener);
        } catch (RuntimeException ignored) {
            // Another callback is set, the fragment is detached, or app ops are unavailable.
        }
    }

    public static void unregister(AccessListener listener) {
        try {
            AppOpsManager appOps = listener.fragment.requireContext().getSystemService(AppOpsManager.class);
            // Passing null for both arguments clears the process's callback, whichever listener
            // set it.
            appOps.setOnOpNotedCallback(null, null);
        } catch (RuntimeException ignored) {
        }
    }
}
