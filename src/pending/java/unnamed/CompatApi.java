/*
 * Static one-line wrappers around platform calls for window insets, drawables, tracing, themes,
 * activity lifecycle callbacks, notification builders, popup windows and foreground services.
 * Keeping each call in its own method lets callers reach these APIs through a single class. Only
 * startForegroundSafely adds behaviour, catching and logging the two start failures.
 */
package unnamed;

import android.app.Activity;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Trace;
import android.view.View;
import android.view.WindowInsets;
import android.widget.PopupWindow;

import androidx.work.impl.foreground.SystemForegroundService;

public abstract class CompatApi {
  /**
   * rect is both input and output: it enters as the system insets and leaves holding the insets
   * the view passes on to its parents, while rect2 receives the part the view consumes itself.
   */
  public static void applySystemWindowInsets(Rect rect, Rect rect2, View view) {
    WindowInsets rootWindowInsets = view.computeSystemWindowInsets(
        new WindowInsets.Builder().setSystemWindowInsets(Insets.of(rect)).build(), rect2);
    Insets systemWindowInsets = rootWindowInsets.getSystemWindowInsets();
    rect.set(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right,
        systemWindowInsets.bottom);
  }

  public static String getOpPackageName(Context context) {
    return context.getOpPackageName();
  }

  public static Insets getOpticalInsets(Drawable drawable) {
    return drawable.getOpticalInsets();
  }

  public static boolean isTraceEnabled() {
    return Trace.isEnabled();
  }

  /**
   * Arguments are left, top, right and bottom, in that order.
   */
  public static Insets createInsets(int i, int i2, int i3, int i4) {
    return Insets.of(i, i2, i3, i4);
  }

  public static void rebaseTheme(Resources.Theme theme) {
    theme.rebase();
  }

  /**
   * Only the given activity's lifecycle events reach these callbacks.
   */
  public static final void registerLifecycleCallbacks(Activity activity,
                                                      LifecycleHooks.Callbacks activityLifecycleCallbacks) {
	    activity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
  }

  public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean z) {
    builder.setAllowSystemGeneratedContextualActions(z);
  }

  /**
   * Passing null removes any bubble metadata already set on the builder.
   */
  public static void clearBubbleMetadata(Notification.Builder builder) {
    builder.setBubbleMetadata(null);
  }

  public static void disableContextual(Notification.Action.Builder builder) {
    builder.setContextual(false);
  }

  public static void setEpicenterBounds(ThemedPopupWindow popupWindow, Rect rect) {
    popupWindow.setEpicenterBounds(rect);
  }

  public static void setClippedToScreen(ThemedPopupWindow popupWindow) {
    popupWindow.setIsClippedToScreen(true);
  }

  /**
   * When a window is not touch modal, touches outside it go to the windows behind it.
   */
  public static void disableTouchModal(PopupWindow popupWindow) {
    popupWindow.setTouchModal(false);
  }

  /**
   * Exceptions from startForeground propagate to the caller; the last argument is the foreground
   * service type.
   */
  public static void startForeground(SystemForegroundService systemForegroundService, int i,
                              Notification notification, int i2) {
    systemForegroundService.startForeground(i, notification, i2);
  }

  /**
   * Both start failures are logged and swallowed, so the caller continues with the service not in
   * the foreground.
   */
  public static void startForegroundSafely(SystemForegroundService systemForegroundService, int i,
                                    Notification notification, int i2) {
    try {
      systemForegroundService.startForeground(i, notification, i2);
    } catch (ForegroundServiceStartNotAllowedException e) {
      Logger2.get().error(SystemForegroundService.TAG, "Unable to start foreground service", e);
    } catch (SecurityException e2) {
      Logger2.get().error(SystemForegroundService.TAG, "Unable to start foreground service", e2);
    }
  }
}
