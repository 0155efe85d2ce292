/*
 * Routes each touch event by mode. Mode 1 toggles the dropdown when the finger lifts. Any other
 * mode hands the event to ChartTouchHandler.holdParent.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of two views: 1 the exposed dropdown field (a lifted finger opens or closes the
 * dropdown), 2 the permissions summary chart (as ChartTouchHandler: parents may not take the
 * gesture over). Touches are never consumed here.
 */
public final class ChartTouchListener2 implements View.OnTouchListener {
    public final Object target;
    public final byte mode;

    public ChartTouchListener2(Object target, byte mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // target is cast only in this branch, so mode 1 needs an
        // ExposedDropdownMenuEndIconDelegate. Down and move events do nothing here.
        if (mode == 1) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((ExposedDropdownMenuEndIconDelegate) target).toggleDropdown();
            }
            return false;
        }
        ChartTouchHandler.holdParent(view, event);
        return false;
    }
}
