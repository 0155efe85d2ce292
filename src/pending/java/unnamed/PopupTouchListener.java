/*
 * One touch-listener class with two roles, chosen by kind. Kind 0 dismisses the target when a
 * touch arrives from outside the window, and consumes that event. Any other kind treats the target
 * as a ComponentPopup. There, a press inside the showing popup schedules its dismiss task for 250
 * ms later, and a release cancels that task, so only a press held that long dismisses. Events in
 * this branch are never consumed.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final byte kind;
    public final Object target;


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0 -> {
                v.getClass();
                event.getClass();
                boolean handled = false;
                // 4 is MotionEvent.ACTION_OUTSIDE, which is delivered for touches outside the
                // window.
                if (event.getAction() == 4) {
                    ((Dismissible) target).dismiss();
                    handled = true;
                }
                return handled;
            }
            default -> {
                ComponentPopup componentPopup = (ComponentPopup) this.target;
                DismissRunnable dis = componentPopup.dismissTask;
                Handler handler = componentPopup.handler;
                PopupWindow popupWindow = componentPopup.popup;
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (action == MotionEvent.ACTION_DOWN && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
                    handler.postDelayed(dis, 250L);
                } else if (action == 1) {
                    handler.removeCallbacks(dis);
                }
                return false;
            }
        }
    }

    public PopupTouchListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
