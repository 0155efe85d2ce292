/*
 * Base fragment that records its host activity in shared static weak references on each attach.
 * Code without a fragment can then reach the activity while it lives, without keeping it alive. It
 * also offers empty hooks for result messages, tag backup and restore, and backup permission
 * changes, which subclasses override.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Base of the app's main list fragments. The activity it is attached to is kept in static weak
 * references, so listeners and tasks that hold no fragment can still reach the current activity.
 * All the references name the same activity; they are replaced together on every attach.
 */
public class AppContext extends Fragment {
    /**
     * All five fields start as the same empty reference, and setActivity swaps them to one new
     * shared reference, so reading any of them gives the same activity.
     */
    public static WeakReference activityRef = new WeakReference<>(null);
    public static WeakReference contextRef = activityRef;
    public static WeakReference mainActivity = activityRef;
    public static WeakReference mainActivityRef = activityRef;
    public static WeakReference currentActivity = activityRef;

    public static void setActivity(Activity activity) {
        // A weak reference lets a finished activity be garbage-collected, so readers must expect
        // get() to return null.
        WeakReference ref = new WeakReference<>(activity);
        activityRef = ref;
        contextRef = ref;
        mainActivity = ref;
        mainActivityRef = ref;
        currentActivity = ref;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity != null) {
            // When getActivity() is null, the earlier references are left as they were.
            setActivity(activity);
        }
    }

    /** The application context of the attached activity. */
    public Context getAppContext() {
        Object activity = activityRef.get();
        // Falls back to this fragment's own context when the stored activity was collected.
        // requireContext throws if this fragment is not attached either.
        return activity != null ? ((Context) activity).getApplicationContext() : requireContext().getApplicationContext();
    }

    /** A result message for the screen (e.g. from the install service); subclasses show it. */
    public void onResultMessage(int responseId, String message) {
    }

    /** Called when a tag's apps are to be backed up; subclasses show their dialog. */
    public void onBackupTag(int count, String tag) {
    }

    /** Called when a tag's apps are to be restored; subclasses show their dialog. */
    public void onTagAppsChanged(int count, String tag) {
    }

    /** A permission needed for a backup was granted or refused; subclasses re-run their backup flow. */
    public void onBackupPermissionChanged(int requestCode, String permission) {
    }
}
