/*
 * Runnable posted on behalf of a SelectionTouchHelper. Mode 0 asks the view's parent to stop
 * intercepting touches. Every other mode resets the helper and then treats the press as a long
 * press that may start a drag.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class LongPressRunnable implements Runnable {

  public final byte mode;
  public final SelectionTouchHelper touchHelper;


  public LongPressRunnable(SelectionTouchHelper touchHelper, byte mode) {
    this.mode = mode;
    this.touchHelper = touchHelper;
  }

  @Override
  public final void run() {
    byte mode = this.mode;
    SelectionTouchHelper selectionHost = this.touchHelper;

    switch (mode) {
      case 0:
        ViewParent parent = selectionHost.view.getParent();
        if (parent != null) {
          parent.requestDisallowInterceptTouchEvent(true);
        }
        break;

      case 1:
      default:
        selectionHost.reset();
        View view = selectionHost.view;
        // The drag path runs only for an enabled view that is not long-clickable and only when
        // canStartDrag agrees.
        if (view.isEnabled() && !view.isLongClickable() && selectionHost.canStartDrag()) {
          view.getParent().requestDisallowInterceptTouchEvent(true);

          long when = SystemClock.uptimeMillis();
          // Action 3 is ACTION_CANCEL. Feeding it to the view cancels the view's own pending press
          // handling, and the event is recycled once it has been delivered.
          MotionEvent cancelEvent = MotionEvent.obtain(when, when, 3, 0.0F, 0.0F, 0);
          view.onTouchEvent(cancelEvent);
          cancelEvent.recycle();
          // The flag is set only after the cancel has been delivered, so the helper knows the long
          // press fired.
          selectionHost.longPressTriggered = true;
        }
        break;
    }
  }
}
