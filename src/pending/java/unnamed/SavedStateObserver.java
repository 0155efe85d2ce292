/*
 * Lifecycle observer that delivers a stored result bundle for one key and cleans up after itself.
 * On ON_START it passes any bundle waiting under the key to the restorer. On ON_DESTROY it
 * unregisters itself and drops the listener for the key.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class SavedStateObserver implements RequestProcessor {
    public final FragmentStackManager stateHolder;
    public final LifecycleTracker registry;
    public final String key;
    public final BundleStringSetter bundleRestorer;

    public SavedStateObserver(FragmentStackManager fr, String key, BundleStringSetter restorer, LifecycleTracker lr) {
        this.stateHolder = fr;
        this.key = key;
        this.bundleRestorer = restorer;
        this.registry = lr;
    }

    @Override
    public final void onStateChanged(LifecycleSource owner, LifecycleEvent event) {
        Bundle bundle;
        FragmentStackManager fr = this.stateHolder;
        Map hostMap = fr.resultBundles;
        // Delivery waits for ON_START, so a result stored while the owner was stopped is handed
        // over once it is visible again.
        if (event == LifecycleEvent.ON_START && (bundle = (Bundle) hostMap.get(this.key)) != null) {
            this.bundleRestorer.apply(bundle, this.key);
            // The bundle is removed after delivery so the same result is not delivered again on
            // the next start.
            hostMap.remove(this.key);
            FragmentStackManager.isLoggingEnabled(2);
        }
        if (event == LifecycleEvent.ON_DESTROY) {
            // Both the observer and the listener entry are removed, so nothing keeps a reference
            // to the destroyed owner.
            this.registry.removeObserver(this);
            fr.resultListeners.remove(this.key);
        }
    }
}
