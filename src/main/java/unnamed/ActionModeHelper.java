/*
 * Static registry of bottom action bars. inflate finds or creates the bar for an activity and
 * layout and makes it current; show hides the activity's other bars, shows the current one and
 * makes the bottom navigation invisible; hide reverses this for all of the activity's bars.
 * Entries hold the activity and bar weakly, and dead entries are removed only during inflate.
 * Every other method here calls one of these three, and since they change views they must be
 * called on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import flar2.appdashboard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The contextual action bar of the list screens: a row of actions shown at the bottom of the
 * activity, over the bottom navigation, while items are selected. A screen inflates its bar once
 * (inflate and its other names), fills it with AppShellUtils.setCabActions, and shows or hides it
 * as its selection goes from empty to not empty and back. One bar is kept per activity and layout,
 * so inflating the same layout again returns the bar already attached and makes it the current one.
 */
public final class ActionModeHelper {
    /** Bars attached so far, with the activity and layout each was inflated for. */
    private static final ArrayList<Object[]> bars = new ArrayList<>();
    /** The bar that show() brings up: the last one inflated or set. */
    private static WeakReference<View> current = new WeakReference<>(null);

    private ActionModeHelper() {
    }

    /**
     * Returns the bar of layoutRes for this activity, inflating it and adding it (hidden) at the
     * bottom of the activity's container when there is none yet. The second argument is the
     * screen's LayoutInflater, or any view of the screen (then the activity's inflater is used).
     */
    public static View inflate(Activity activity, Object inflaterOrView, int layoutRes) {
        // A null activity returns null and leaves current unchanged.
        if (activity == null) {
            return null;
        }
        View bar = null;
        // One pass both removes dead entries and finds a match; Iterator.remove avoids the
        // ConcurrentModificationException that removing inside a for-each would cause.
        Iterator<Object[]> it = bars.iterator();
        while (it.hasNext()) {
            // Each entry is [0] a weak reference to the activity, [1] the boxed layout id, [2] a
            // weak reference to the bar.
            Object[] entry = it.next();
            Activity owner = (Activity) ((WeakReference) entry[0]).get();
            View view = (View) ((WeakReference) entry[2]).get();
            // An entry dies when its activity or bar has been collected or the activity is
            // destroyed. For example, after a rotation the old activity's bar is dropped and the
            // new activity gets a fresh bar.
            if (owner == null || view == null || owner.isDestroyed()) {
                it.remove();
            } else if (owner == activity && ((Integer) entry[1]) == layoutRes) {
                bar = view;
            }
        }
        if (bar == null) {
            // cloneInContext binds the screen's inflater to the activity, so the bar inflates with
            // the activity's context.
            LayoutInflater inflater = inflaterOrView instanceof LayoutInflater
                    ? ((LayoutInflater) inflaterOrView).cloneInContext(activity)
                    : LayoutInflater.from(activity);
            // The bar is inflated without a parent, so its layout params come from the addView
            // below, not from the layout file.
            bar = inflater.inflate(layoutRes, null, false);
            bar.setVisibility(View.GONE);
            ViewGroup container = activity.findViewById(R.id.activity_container);
            // When the layout has no activity_container, the window's content frame is used
            // instead.
            if (container == null) {
                container = activity.findViewById(android.R.id.content);
            }
            // With no container, the bar is still registered, made current and returned, but it is
            // not attached to any window.
            if (container != null) {
                ViewGroup.LayoutParams params;
                // A CoordinatorLayout needs its own params for gravity to apply; any other
                // container gets FrameLayout params with bottom gravity.
                if (container instanceof CoordinatorLayout) {
                    CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM;
                    params = lp;
                } else {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }
                container.addView(bar, params);
            }
            bars.add(new Object[]{new WeakReference<>(activity), layoutRes, new WeakReference<>(bar)});
        }
        // current moves even when an existing bar was found, so inflating a bar again makes it the
        // one that show brings up.
        current = new WeakReference<>(bar);
        return bar;
    }

    public static View createActionBar(Activity activity, Object inflaterOrView, int layoutRes) {
        return inflate(activity, inflaterOrView, layoutRes);
    }

    public static View inflateCab(Activity activity, Object inflaterOrView, int layoutRes) {
        return inflate(activity, inflaterOrView, layoutRes);
    }

    public static View inflateContextualBar(Activity activity, Object inflaterOrView, int layoutRes) {
        return inflate(activity, inflaterOrView, layoutRes);
    }

    public static View inflateActionBar(Activity activity, Object inflaterOrView, int layoutRes) {
        return inflate(activity, inflaterOrView, layoutRes);
    }

    /** Makes the bar of layoutRes the one show() brings up (inflating it when needed). */
    public static View setContextualBar(Activity activity, Object inflaterOrView, int layoutRes) {
        return inflate(activity, inflaterOrView, layoutRes);
    }

    /** Shows the current bar in place of the bottom navigation; any other bar is hidden. */
    public static void show(Activity activity) {
        if (activity == null) {
            return;
        }
        View bar = current.get();
        // Every other live bar of this activity is hidden first, so at most one bar shows; bars of
        // other activities are left alone.
        for (Object[] entry : bars) {
            View view = (View) ((WeakReference) entry[2]).get();
            if (view != null && view != bar && ((WeakReference) entry[0]).get() == activity) {
                view.setVisibility(View.GONE);
            }
        }
        // With no current bar (never inflated, or already collected), the other bars stay hidden
        // and the navigation is left unchanged.
        if (bar == null) {
            return;
        }
        View nav = activity.findViewById(R.id.bottom_navigation);
        if (nav != null) {
            // INVISIBLE rather than GONE keeps the navigation's space in the layout, so the
            // content above it does not shift.
            nav.setVisibility(View.INVISIBLE);
        }
        bar.setVisibility(View.VISIBLE);
        // bringToFront moves the bar above its siblings in the container's drawing order.
        bar.bringToFront();
    }

    public static void showActionMode(Activity activity) {
        show(activity);
    }

    public static void startActionMode(Activity activity) {
        show(activity);
    }

    /** Hides every bar of this activity and brings the bottom navigation back. */
    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        // Dead entries are only skipped here, not removed; removal happens in inflate.
        for (Object[] entry : bars) {
            View view = (View) ((WeakReference) entry[2]).get();
            if (view != null && ((WeakReference) entry[0]).get() == activity) {
                view.setVisibility(View.GONE);
            }
        }
        View nav = activity.findViewById(R.id.bottom_navigation);
        if (nav != null) {
            // The navigation comes back even when no bar was showing.
            nav.setVisibility(View.VISIBLE);
        }
    }

    // The screens' other names for show and hide.
    public static void onActionModeStarted(Activity activity) {
        show(activity);
    }

    public static void onSelectionShown(Activity activity) {
        show(activity);
    }

    public static void enterSelection(Activity activity) {
        show(activity);
    }

    public static void enterActionMode(Activity activity) {
        show(activity);
    }

    public static void enterSelectionMode(Activity activity) {
        show(activity);
    }

    public static void onActionModeFinished(Activity activity) {
        hide(activity);
    }

    public static void onSelectionHidden(Activity activity) {
        hide(activity);
    }

    public static void exitSelection(Activity activity) {
        hide(activity);
    }

    public static void exitActionMode(Activity activity) {
        hide(activity);
    }

    public static void exitSelectionMode(Activity activity) {
        hide(activity);
    }

    public static void hideActionMode(Activity activity) {
        hide(activity);
    }

    public static void finishActionMode(Activity activity) {
        hide(activity);
    }
}
