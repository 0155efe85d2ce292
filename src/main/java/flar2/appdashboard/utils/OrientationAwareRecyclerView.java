/*
 * RecyclerView whose public scrolling flag is set from outside and decides what happens to a new
 * touch. A down event during a scroll stops the scroll and is intercepted; every other event goes
 * through RecyclerView's normal interception.
 */
package flar2.appdashboard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that knows whether it is scrolling (scrolling is kept by a scroll listener). A
 * touch that lands while the list still scrolls stops the scroll and stays with the list, so the
 * tap does not reach a child.
 */
public class OrientationAwareRecyclerView extends RecyclerView {
    public boolean scrolling;

    public OrientationAwareRecyclerView(Context context) {
        super(context);
    }

    public OrientationAwareRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrientationAwareRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrolling && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopScroll();
            // The flag is cleared because stopScroll ends the motion, so the next down event is
            // handled normally.
            scrolling = false;
            // The super call still lets RecyclerView see the down event; returning true keeps the
            // rest of the gesture with the list instead of the touched child.
            super.onInterceptTouchEvent(event);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
