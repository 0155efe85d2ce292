/*
 * Contract for deciding whether to intercept a MotionEvent, handling it, and switching
 * interception on or off.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchInterceptor {

  boolean shouldIntercept(MotionEvent event);

  void handleTouch(MotionEvent event);

  void setInterceptEnabled(boolean enabled);
}
