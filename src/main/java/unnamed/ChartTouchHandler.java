/*
 * Stops a chart's parent views from taking over a gesture while a finger is down, and lets them
 * intercept again once it lifts or the gesture is cancelled. onTouch hands each event to the
 * static holdParent, which ChartTouchListener2 also calls.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * While a finger is on a chart, its parents (scrolling lists, swipe-to-refresh) may not take the
 * gesture over, so dragging across the bars selects bars instead of scrolling. The chart still
 * handles the touch itself.
 */
public final class ChartTouchHandler implements View.OnTouchListener {
    public final byte mode;

    public ChartTouchHandler(byte mode) {
        this.mode = mode;
    }

    /**
     * A view with no parent is left alone. Actions other than down, move, up and cancel, such as a
     * second pointer going down, leave the parent's setting as it was.
     */
    public static void holdParent(View view, MotionEvent event) {
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            parent.requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        holdParent(view, event);
        // Returning false lets the chart's own touch handling run after this listener.
        return false;
    }
}
