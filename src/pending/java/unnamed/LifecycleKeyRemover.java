/*
 * Lifecycle callback that removes its own key from the owning FormBuilder's lifecycleMap when the
 * lifecycle is destroyed; start and stop do nothing.
 */
package unnamed;

import java.util.HashMap;

public final class LifecycleKeyRemover implements LifecycleCallbacks {
    public final FormBuilder owner;
    public final Lifecycle requestKey;

    public LifecycleKeyRemover(FormBuilder owner, Lifecycle requestKey) {
        this.owner = owner;
        this.requestKey = requestKey;
    }

    /**
     * Removing a key that is already gone leaves the map unchanged, so repeated destroy calls are
     * harmless.
     */
    @Override
    public final void onDestroy() {
        ((HashMap) this.owner.lifecycleMap).remove(this.requestKey);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
