/*
 * Gives a plain Activity a lifecycle registry and routes key events through the androidx key-event
 * dispatcher. A key event first goes to the handlers the dispatcher runs before the view
 * hierarchy. If none of them consumes it, it takes the dispatcher's normal path, which calls back
 * into superDispatchKeyEvent for the platform default.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

public abstract class BaseActivity extends Activity implements LifecycleOwner, KeyEventDispatcher.Component {
    /**
     * getLifecycle returns this same instance, and onSaveInstanceState sets its state directly.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        // getClass() only forces a NullPointerException on a null event.
        event.getClass();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View decorView = this.getWindow().getDecorView();
        decorView.getClass();
        // The before-hierarchy handlers get the event first; the second call runs only when they
        // return false.
        return KeyEventDispatcher.dispatchBeforeHierarchy(decorView, keyEvent) || KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View decorView = this.getWindow().getDecorView();
        decorView.getClass();
        return KeyEventDispatcher.dispatchBeforeHierarchy(decorView, keyEvent) || super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Adds the androidx reporting fragment, which forwards the activity's lifecycle events to
        // the registry above.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        // The registry is moved to CREATED before the platform saves state.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(bundle);
    }
}
