/*
 * A one-shot listener: it removes itself before requesting insets, so a view that is detached and
 * attached again does not ask a second time.
 */
package unnamed;

import android.view.View;

/** Requests window insets for a view once it is attached, then stops listening. */
public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final byte kind;

    public ViewAttachListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        v.requestApplyInsets();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
