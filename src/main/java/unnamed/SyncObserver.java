/*
 * Mirrors the shared scanner into monitoredApps, reading the scanner's current value rather than
 * the value passed in; setValue requires the main thread.
 */
package unnamed;

import androidx.lifecycle.Observer;

/** Copies each new permissions scan into the apps screen's mediator (monitoredApps). */
public final class SyncObserver implements Observer<Object> {
    public final SyncController controller;
    public final byte mode;

    public SyncObserver(SyncController controller, byte mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object value) {
        controller.monitoredApps.setValue(controller.source.getValue());
    }
}
