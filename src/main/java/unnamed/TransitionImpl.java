/*
 * Base for an adapter over framework transitions, in which transitions are passed around as plain
 * Objects and cast to android.transition.Transition. Concrete methods handle targets, listeners,
 * cloning, set merging and epicenters. Subclasses supply target setting, full merging,
 * shared-element swapping, exclusion and name overrides. gatherTransitionViews collects named
 * views from a hierarchy. calculateViewBounds maps a view to screen coordinates, and
 * setEpicenterFromView uses that result.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class TransitionImpl {
    /**
     * Appends view, then its named descendants breadth-first, to list, and returns at once if view
     * is already listed. Only views that were added get expanded, so an unnamed view, including
     * view itself, hides its whole subtree. For example, named root R with named child A and
     * unnamed child B holding named C gives [R, A]; C is never reached.
     */
    public static void gatherTransitionViews(final List list, View view) {
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            if (list.get(i) == view) {
                return;
            }
        }
        final WeakHashMap viewCache = ViewHelpers.viewCache;
        if (view.getTransitionName() != null) {
            list.add(view);
        }
        // Expansion starts at the old size, so only entries added by this call are walked. Because
        // list.size() is re-read on each pass, children appended during the loop are expanded as
        // well.
        for (int j = size; j < list.size(); ++j) {
            final View view2 = (View)list.get(j);
            if (view2 instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup)view2;
                for (int childCount = viewGroup.getChildCount(), k = 0; k < childCount; ++k) {
                    final View child = viewGroup.getChildAt(k);
                    // Children already present before this call are skipped
                    boolean alreadyListed = false;
                    for (int l = 0; l < size; ++l) {
                        if (list.get(l) == child) {
                            alreadyListed = true;
                            break;
                        }
                    }
                    if (!alreadyListed && child.getTransitionName() != null) {
                        list.add(child);
                    }
                }
            }
        }
    }

    /**
     * Sets rect to view's bounds in screen pixels, with each edge rounded. Transform matrices,
     * positions and parent scroll offsets are applied up the parent chain, then the root view's
     * on-screen location is added. rect is left unchanged when view is not attached to a window.
     */
    public static void calculateViewBounds(final Rect rect, final View view) {
        final WeakHashMap viewCache = ViewHelpers.viewCache;
        if (!view.isAttachedToWindow()) {
            return;
        }
        final RectF rectF = new RectF();
        rectF.set(0.0f, 0.0f, (float)view.getWidth(), (float)view.getHeight());
        // Order matters: the view's own matrix acts in its local space before its left and top
        // move it into the parent's space. Each parent first undoes its scroll, then applies its
        // matrix and its position.
        view.getMatrix().mapRect(rectF);
        rectF.offset((float)view.getLeft(), (float)view.getTop());
        View view2;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = view2.getParent()) {
            view2 = (View)parent;
            rectF.offset((float)(-view2.getScrollX()), (float)(-view2.getScrollY()));
            view2.getMatrix().mapRect(rectF);
            rectF.offset((float)view2.getLeft(), (float)view2.getTop());
        }
        final int[] array = new int[2];
        view.getRootView().getLocationOnScreen(array);
        rectF.offset((float)array[0], (float)array[1]);
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    public static boolean isEmptyList(final List list) {
        return list == null || list.isEmpty();
    }

    public void addTarget(final View view, final Object o) {
        ((Transition)o).addTarget(view);
    }

    public abstract void setTargets(final Object p0, final ArrayList p1);

    public void beginDelayedTransition(final ViewGroup viewGroup, final Object o) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition)o);
    }

    public boolean isTransition(final Object o) {
        return o instanceof Transition;
    }

    /**
     * A null transition yields null instead of failing on the cast.
     */
    public Object cloneTransition(final Object o) {
        if (o != null) {
            return ((Transition)o).clone();
        }
        return null;
    }

    public abstract Object mergeAllTransitions(final Object p0, final Object p1, final Object p2);

    /**
     * o may be null, giving a set that holds only o2; otherwise o is added before o2.
     */
    public Object mergeTransitions(final Object o, final Object o2) {
        final TransitionSet set = new TransitionSet();
        if (o != null) {
            set.addTransition((Transition)o);
        }
        set.addTransition((Transition)o2);
        return set;
    }

    public void addTargetsListener(final Object o, final View view, final ArrayList list) {
        ((Transition)o).addListener(new TargetsTransitionListener(view, list));
    }

    public abstract void swapSharedElements(final Object p0, final Object p1, final ArrayList p2, final Object p3, final ArrayList p4);

    /**
     * Does nothing when view is null. Otherwise the epicenter is the view's screen bounds as
     * measured at this call.
     */
    public void setEpicenterFromView(final View view, final Object o) {
        if (view != null) {
            final Transition transition = (Transition)o;
            final Rect rect = new Rect();
            calculateViewBounds(rect, view);
            transition.setEpicenterCallback(new RectEpicenterCallback(rect, (byte)0));
        }
    }

    public void setEpicenterRect(final Object o, final Rect rect) {
        ((Transition)o).setEpicenterCallback(new RectEpicenterCallback(rect, (byte)1));
    }

    public void addCompletionListener(final Object o, final androidx.core.os.CancellationSignal cancelSignal, final TaskDispatcher2 taskDispatcher2) {
        ((Transition)o).addListener(new CompletionTransitionListener(taskDispatcher2));
    }

    public abstract void excludeTargets(final Object p0, final View p1, final ArrayList p2);

    public abstract void setNameOverrides(final Object p0, final ArrayList p1, final ArrayList p2);

    /**
     * Null stays null; any other transition is placed alone in a new TransitionSet.
     */
    public Object wrapInSet(final Object o) {
        if (o == null) {
            return null;
        }
        final TransitionSet set = new TransitionSet();
        set.addTransition((Transition)o);
        return set;
    }
}
