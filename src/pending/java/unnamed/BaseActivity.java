package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public abstract class BaseActivity extends Activity implements q72, KeyDispatchTarget {
    public final t72 lifecycleRegistry = new t72(this);

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        // getClass serves as a null check, so a null event throws here.
        event.getClass();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View decorView = this.getWindow().getDecorView();
        decorView.getClass();
        // The decor view gets the event first. Only if it leaves it unconsumed does
        // ActionBarHelper dispatch, with this activity as fallback target.
        return ViewKeyEvents.dispatchBeforeHierarchy(decorView, keyEvent) || ActionBarHelper.dispatchKeyEvent(this, decorView, this, keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View decorView = this.getWindow().getDecorView();
        decorView.getClass();
        return ViewKeyEvents.dispatchBeforeHierarchy(decorView, keyEvent) || super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ReportInjector.injectInto(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        // The lifecycle is marked CREATED before the platform saves instance state.
        lifecycleRegistry.g(LifecycleState.CREATED);
        super.onSaveInstanceState(bundle);
    }
}
