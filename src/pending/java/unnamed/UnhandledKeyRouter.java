/*
 * Searches a view tree depth-first for a view to handle an unhandled key. A view is searched only
 * if it is a key in viewListeners, so a null map or an unregistered view yields null at once.
 * Children are tried from the last index down, and the first non-null result is returned. A view
 * whose tag holds a non-empty listener list ends the search with a thrown error instead.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import flar2.appdashboard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyRouter {
    public static final ArrayList pool = new ArrayList();
    public WeakHashMap viewListeners;
    public SparseArray keyListeners;
    public WeakReference rootView;

    public final View findUnhandledKeyTarget(View v) {
        if (viewListeners == null || viewListeners.containsKey(v) == false) {
            return null;
        }

        if (v instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) v;
            // Because the loop counts down, the child with the highest index is tried before its
            // earlier siblings.
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                final View result = findUnhandledKeyTarget(vg.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }

        final ArrayList listeners = (ArrayList) v.getTag(R.id.tag_unhandled_key_listeners);
        if (listeners != null) {
            // An empty tag list gives last = -1, so it returns null just like a missing list.
            int last = listeners.size() - 1;
            // a registered listener cannot be dispatched here and ends in an error
            if (last >= 0) {
                throw ListenerErrors.atIndex(listeners, last);
            }
        }
        return null;
    }
}
