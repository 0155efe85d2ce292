/*
 * Creates a drag-and-drop touch helper for the settings list, stores it on the fragment and binds
 * it to the given RecyclerView. The callback is built from the adapter first and then wrapped by
 * the helper, so the helper never exists without its callback. Binding runs only when the helper
 * is not already on that list. It first unwinds any earlier list (listeners, running recovery
 * animations, velocity tracker and gesture detector), then records the new list, reads the swipe
 * velocity limits and registers itself. The unwinding has to come before the new list is recorded,
 * because it reaches the old list through the same field.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;

// ItemTouchHelper.attachToRecyclerView as it was copied inline into
// ExploreSettingsDialogFragment.onCreateDialog, moved here unchanged (the dialog now calls the real
// androidx ItemTouchHelper). Out of the build.
final class ExploreSettingsDialogFragment_LibraryParts {
    /**
     * The helper is assigned to the fragment before binding, so the fragment keeps it even if the
     * binding block below is skipped.
     */
    static void attach(ExploreSettingsDialogFragment fragment, SettingsAdapter settingsAdapter, RecyclerView recyclerView) {
        z72 callback = new z72(0);
        callback.a = -1;
        callback.b = settingsAdapter;
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        fragment.itemTouchHelper = touchHelper;
        // attach the touch helper to the list, detaching it from any previous one
        RecyclerView attached = touchHelper.q;
        // Comparing by reference turns a repeated bind to the same list into a no-op, so no
        // listener is registered twice.
        if(attached != recyclerView) {
            ChildDrawingListener touchListener = touchHelper.y;
            // Undo the previous attachment: remove its listeners, end pending recovery animations,
            // and release the velocity tracker and gesture detector.
            if(attached != null) {
                attached.e0(touchHelper);
                RecyclerView previous = touchHelper.q;
                previous.G2.remove(touchListener);
                // H2 is cleared only while it still refers to this helper's listener, so a
                // different listener stored there is left in place.
                if(previous.H2 == touchListener) {
                    previous.H2 = null;
                }
                ArrayList stateListeners = touchHelper.q.S2;
                if(stateListeners != null) {
                    stateListeners.remove(touchHelper);
                }
                ArrayList recoverAnimations = touchHelper.p;
                for(int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    ViewHolderHelper animation = (ViewHolderHelper)recoverAnimations.get(0);
                    animation.animator.cancel();
                    touchHelper.m.b(animation.viewHolder);
                }
                recoverAnimations.clear();
                touchHelper.v = null;
                VelocityTracker velocityTracker = touchHelper.s;
                if(velocityTracker != null) {
                    // A recycled VelocityTracker must not be used again, so the field is nulled
                    // right after.
                    velocityTracker.recycle();
                    touchHelper.s = null;
                }
                GestureListener gestureListener = touchHelper.x;
                if(gestureListener != null) {
                    gestureListener.enabled = false;
                    touchHelper.x = null;
                }
                if(touchHelper.w != null) {
                    touchHelper.w = null;
                }
            }
            // Bind to the new list, reading the swipe escape velocity limits from its resources.
            touchHelper.q = recyclerView;
            Resources resources = recyclerView.getResources();
            // getDimension returns these values as floats, already converted to pixels for the
            // list's display density.
            touchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            touchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            ViewConfiguration.get(touchHelper.q.getContext()).getScaledTouchSlop();
            // Register on the new list and create a fresh gesture detector for it.
            touchHelper.q.h(touchHelper);
            // The touch listener goes onto the same collection it is removed from when unwinding,
            // so a later rebind finds and removes it.
            touchHelper.q.G2.add(touchListener);
            RecyclerView current = touchHelper.q;
            ArrayList stateListeners = current.S2;
            // The list's state-listener collection is created on first use.
            if(stateListeners == null) {
                stateListeners = new ArrayList();
                current.S2 = stateListeners;
            }
            stateListeners.add(touchHelper);
            touchHelper.x = new GestureListener(touchHelper);
            Context context = touchHelper.q.getContext();
            GestureListener gestureListener = touchHelper.x;
            // The detector wraps the listener created just above and uses the new list's context,
            // so both belong to the current binding.
            touchHelper.w = new GestureDetector(context, gestureListener);
        }
    }
}
