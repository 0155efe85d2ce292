/*
 * Adapts platform predictive-back events to a SelectionListener. Start and progress events are
 * wrapped in a SelectionItem, and cancel maps to onAllCleared. These three are forwarded only
 * while the factory's handler is non-null, whereas invoke always reaches onSelectionCleared.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {
    public final SelectionListener callback;
    public final BackCallbackFactory state;

    public BackCallbackAdapter(BackCallbackFactory factory, SelectionListener listener) {
        this.state = factory;
        this.callback = listener;
    }

    public final void onBackCancelled() {
        if (this.state.handler != null) {
            this.callback.onAllCleared();
        }
    }

    public final void onBackInvoked() {
        // Has no handler check, so the listener is notified even when the other callbacks are
        // being skipped.
        this.callback.onSelectionCleared();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        if (this.state.handler != null) {
            SelectionItem item = new SelectionItem(backEvent);
            this.callback.onItemSelected(item);
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        if (this.state.handler != null) {
            SelectionItem item = new SelectionItem(backEvent);
            this.callback.onItemDeselected(item);
        }
    }
}
