/*
 * Callback with two behaviours, chosen by which constructor was used. In mode 0, when the target's
 * view is detached, it unregisters itself from the dispatcher's registry and passes the view to
 * the FrameLayout host. In mode 1, it finishes the TagWidgetActionsActivity host when the target
 * is dismissed. Each overridden method acts only for its own mode, and only when its argument is
 * the same object as target.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import flar2.appdashboard.widgets.tags.TagWidgetActionsActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DismissCallback extends ActionListener {
    // 0: hands a view over to the FrameLayout host; 1: finishes the TagWidgetActionsActivity host
    public final byte mode;
    public final KeyEvent.Callback host;
    public final xe1 target;

    @Override
    public void onDismiss(xe1 fragment) {
        switch(mode) {
            case 1:
                // This is a reference comparison, so any other dismissed object is ignored and the
                // activity stays open.
                if (fragment == (TagOptionsSheet) target) {
                    ((TagWidgetActionsActivity) host).finish();
                }
                return;
        }
    }

    @Override
    public void onViewDetached(qf1 defaultDispatcher, xe1 container, View isAnimationEnabled) {
        switch(mode) {
            case 0:
                if (container == target) {
                    // Remove this callback from the registered entries
                    CallbackRegistry registry = defaultDispatcher.formBuilder;
                    // Locks the list so the size read, the index scan and the removal stay
                    // consistent; the break stops after the first match, so at most one entry is
                    // removed.
                    synchronized ((CopyOnWriteArrayList) registry.callbacks) {
                        int size = ((CopyOnWriteArrayList) registry.callbacks).size();
                        for (int i = 0; i < size; i++) {
                            if (((CallbackEntry) ((CopyOnWriteArrayList) registry.callbacks).get(i)).callback == this) {
                                ((CopyOnWriteArrayList) registry.callbacks).remove(i);
                                break;
                            }
                        }
                    }
                    // Runs whether or not a matching entry was found in the registry.
                    ViewHelper.detachView(isAnimationEnabled, (FrameLayout) host);
                }
                return;
        }
    }

    public DismissCallback(ViewHelper helper, xe1 fragment, FrameLayout activateListener) {
        super((byte) 8);
        this.mode = 0;
        this.target = fragment;
        this.host = activateListener;
    }

    public DismissCallback(TagWidgetActionsActivity activity, TagOptionsSheet fragment) {
        super((byte) 8);
        this.mode = 1;
        this.host = activity;
        this.target = fragment;
    }

}
