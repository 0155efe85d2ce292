/*
 * Routes touches to this layout's children until the pointer leaves the layout's on-screen
 * rectangle or the gesture detector accepts a vertical upward fling. At that point the children
 * get a cancel event and the rest of the gesture goes to the delegate view. The delegated flag and
 * the recorded offset are shared per gesture and reset on each down, up or cancel. Without a
 * delegate view, events still reach the children normally.
 */
package flar2.appdashboard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import android.widget.FrameLayout;

/**
 * Layout that hands touch events over to a delegate view once a gesture is
 * detected or the pointer leaves its bounds.
 */
public class DelegatingLayout extends FrameLayout {
    /**
     * Once true, it stays true for the rest of the gesture, and each later event is forwarded to
     * the delegate view.
     */
    public boolean delegated;
    public ViewGroup delegateView;
    /**
     * Delegate left and top recorded when a fling takes over. It stays zero when delegation starts
     * only because the pointer left the bounds.
     */
    public final int[] delegateOffset = new int[2];
    public final GestureDetector gestureDetector;

    public DelegatingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setDelegateView(ViewGroup viewGroup) {
        delegateView = viewGroup;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // The values 0, 1 and 3 are the down, up and cancel actions, so a new or finished gesture
        // starts undelegated.
        if (action == 0 || action == 1 || action == 3) {
            delegated = false;
            delegateOffset[0] = 0;
            delegateOffset[1] = 0;
        }
        boolean z = true;
        if (getWidth() == 0 || getHeight() == 0) {
            z = false;
        } else {
            int[] iArr = new int[2];
            getLocationOnScreen(iArr);
            int i = iArr[0];
            // The edges are inclusive. For example, left 100 and width 50 accept raw x from 100 to
            // 149. A zero-size layout counts as outside.
            int i2 = (i + getWidth()) - 1;
            int i3 = iArr[1];
            int i4 = (i3 + getHeight()) - 1;
            if (motionEvent.getRawX() > ((float) i2) || motionEvent.getRawX() < ((float) iArr[0]) || motionEvent.getRawY() > ((float) i4) || motionEvent.getRawY() < ((float) iArr[1])) {
                z = false;
            }
        }
        if (!z) {
            // Pointer left this layout: cancel own handling and delegate from now on
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            obtain.setAction(3);
            super.dispatchTouchEvent(obtain);
            obtain.recycle();
            delegated = true;
        }
        ViewGroup viewGroup = delegateView;
        if (viewGroup == null) {
            return super.dispatchTouchEvent(motionEvent);
        }
        if (delegated) {
            // This compensates for the delegate moving after takeover. For example, left 0 at
            // takeover and left 40 now shifts x by -40.
            motionEvent.offsetLocation((float) (delegateOffset[0] - viewGroup.getLeft()), (float) (delegateOffset[1] - delegateView.getTop()));
            return delegateView.dispatchTouchEvent(motionEvent);
        }
        boolean z2 = gestureDetector.onTouchEvent(motionEvent);
        delegated = z2;
        if (z2) {
            MotionEvent obtain2 = MotionEvent.obtain(motionEvent);
            obtain2.setAction(3);
            super.dispatchTouchEvent(obtain2);
            obtain2.recycle();
            int[] iArr2 = delegateOffset;
            iArr2[0] = delegateView.getLeft();
            iArr2[1] = delegateView.getTop();
            // The fling event goes straight to the delegate's onTouchEvent, bypassing its dispatch
            // and interception.
            delegateView.onTouchEvent(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            // Returning false keeps a plain down from being delegated; the detector still reports onFling.
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            try {
                float y = motionEvent2.getY() - motionEvent.getY();
                float x = motionEvent2.getX() - motionEvent.getX();
                // For example, dy of -150, dx of 30 and velocityY of -500 is consumed. A fling
                // with dy of +150 is not.
                if (Math.abs(x) > Math.abs(y)) {
                    // Horizontal flings are not consumed
                } else if (Math.abs(y) > SWIPE_THRESHOLD && Math.abs(f2) > SWIPE_VELOCITY_THRESHOLD) {
                    // Only an upward fling is consumed
                    if (!(y > 0.0f)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
