/*
 * Fragment base that stores the host activity and its application context in static weak
 * references on each attach. Other code can then reach them without keeping them alive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Base of the detail and list fragments that reach their activity from outside: the attached
 * activity and its application context are kept in static weak references, replaced on every
 * attach.
 */
public class AppHolder extends Fragment {
    public static WeakReference activityRef = new WeakReference<>(null);
    /**
     * Points to the same reference object as activityRef and is reassigned with it on attach.
     */
    public static WeakReference contextRef = activityRef;
    public static WeakReference appContextProvider = new WeakReference<>(null);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Skipped when getActivity is null, which leaves the previous references in place.
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
            contextRef = activityRef;
            appContextProvider = new WeakReference<>(activity.getApplicationContext());
        }
    }

    /** The application context, kept when the fragment was attached. */
    public Context getAppContext() {
        Object app = appContextProvider.get();
        // Falls back to the current context when the weak reference was cleared or never set;
        // requireContext throws if the fragment is not attached.
        return app != null ? (Context) app : requireContext().getApplicationContext();
    }
}
