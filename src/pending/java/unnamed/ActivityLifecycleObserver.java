/*
 * Reacts to lifecycle events of one HostActivity2 in one of two modes, chosen by kind. Kind 0
 * cancels pending input events on the window's decor view when the activity stops. Any other kind
 * acts on destroy: it clears the context holder, clears the view model store unless the activity
 * is changing configuration, and detaches the activity's ViewCallbacks from the host window.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Lifecycle observer that cancels pending input on stop or releases the activity's state on destroy.
 */
public final class ActivityLifecycleObserver implements RequestProcessor {
    public final byte kind;
    public final HostActivity2 activity;
    public ActivityLifecycleObserver(HostActivity2 activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStateChanged(q72 source, LifecycleEvent event) {
        HostActivity2 activity = this.activity;

        switch (kind) {
            case 0:
                if (event == LifecycleEvent.ON_STOP) {
                    Window window = activity.getWindow();

                    if (window != null) {
                        // peekDecorView returns null when no decor view exists yet, so this does
                        // not force one to be created.
                        View view = window.peekDecorView();

                        if (view != null) {
                            view.cancelPendingInputEvents();
                        }
                    }
                }
                break;
            default:
                if (event == LifecycleEvent.ON_DESTROY) {
                    activity.contextHolder.context = null;

                    // A configuration change recreates the activity, so the view models are kept
                    // for the new instance.
                    if (!activity.isChangingConfigurations()) {
                        activity.getViewModelStore().clear();
                    }

                    ViewCallbacks viewCallbacks = activity.y;
                    Activity host = viewCallbacks.activity;

                    // The same ViewCallbacks object is removed both as a posted runnable and as a
                    // draw listener, so neither can run after destroy.
                    host.getWindow().getDecorView().removeCallbacks(viewCallbacks);
                    host.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(viewCallbacks);
                }
        }
    }
}
