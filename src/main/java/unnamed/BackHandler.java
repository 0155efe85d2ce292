/*
 * Base for registering a back callback. Subclasses build the callback from a SelectionListener.
 * register attaches it once to the view's window dispatcher. unregister detaches it and clears
 * handler, so register can run again.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Registers a back callback for a view's window (API 33 and later). handler is the callback that
 * is registered now, null when none is.
 */
public abstract class BackHandler {
    public OnBackInvokedCallback handler;

    public abstract OnBackInvokedCallback createBackCallback(SelectionListener listener);

    public void register(SelectionListener listener, View view, boolean overlay) {
        // A second register while a callback is held is ignored; below API 33 the platform API
        // doesn't exist.
        if (handler != null || Build.VERSION.SDK_INT < 33) {
            return;
        }
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        // Null when the view is not attached to a window, in which case nothing is registered.
        if (dispatcher == null) {
            return;
        }
        handler = createBackCallback(listener);
        // Overlay priority runs this callback ahead of default-priority ones, such as the
        // activity's own back handling.
        dispatcher.registerOnBackInvokedCallback(overlay ? OnBackInvokedDispatcher.PRIORITY_OVERLAY : OnBackInvokedDispatcher.PRIORITY_DEFAULT, handler);
    }

    public void unregister(View view) {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        if (dispatcher != null && handler != null) {
            dispatcher.unregisterOnBackInvokedCallback(handler);
        }
        // Cleared even when no dispatcher was found, so a later register can try again.
        handler = null;
    }
}
