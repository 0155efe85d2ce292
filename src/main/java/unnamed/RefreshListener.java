/*
 * Sends both a swipe refresh and any observed LiveData change to the same owner callback, passing
 * along the kind given at construction.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A refresh request (pull-to-refresh, or a refresh event observed) handled by the screen. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, Observer<Object> {
    /** What an owner of RefreshListeners does. */
    public interface Owner {
        void onRefreshRequested(byte kind);
    }

    /**
     * The owner is kept as Object and cast on each call, so an owner that is not an Owner throws
     * ClassCastException only when a refresh fires.
     */
    public final Object owner;
    public final byte kind;

    public RefreshListener(Object owner) {
        // The one-argument form uses kind 0.
        this(owner, (byte) 0);
    }

    public RefreshListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        ((Owner) owner).onRefreshRequested(kind);
    }

    /**
     * The observed value is ignored, so any change, even to null, triggers a refresh.
     */
    @Override
    public void onChanged(Object value) {
        ((Owner) owner).onRefreshRequested(kind);
    }
}
