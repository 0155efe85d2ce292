/*
 * Turns touches on a view into a drag that follows the finger, then springs the view back home.
 * The down point and the dragging flag are shared across the event cases, so every gesture has to
 * begin with ACTION_DOWN for the offsets to be measured from the right place.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import flar2.appdashboard.PaywallActivity;

/**
 * Lets the paywall's app icon be dragged a little and springs it back on release. Moves shorter
 * than the touch slop count as a tap and are left to the view.
 */
public final class PaywallIconTouchListener implements View.OnTouchListener {
    public final PaywallActivity activity;
    public final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public PaywallIconTouchListener(PaywallActivity activity, int touchSlop) {
        this.activity = activity;
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves while dragging,
                // and view-relative coordinates would shift with each translation.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                // Returning true claims the gesture, so the later MOVE and UP events are delivered
                // to this listener.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the slop is passed, the flag stays set until release, so moving back inside
                // the slop keeps dragging. Example: with slop 8, dx 6 and dy 6 give about 8.49,
                // which starts the drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The translation is the full offset from the down point, slop distance
                    // included, so the icon catches up to the finger at once when the drag starts.
                    view.setTranslationX(dx);
                    view.setTranslationY(dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().translationX(0f).translationY(0f).setDuration(200L).start();
                // Only a real UP without a drag counts as a tap; a cancelled gesture never clicks.
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                dragging = false;
                return true;
            default:
                // Any other action, such as a second pointer, is left unhandled.
                return false;
        }
    }
}
