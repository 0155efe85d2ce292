/*
 * Each attach replaces the shared static weak reference with the fragment's activity, so the most
 * recently attached activity stays reachable without being kept alive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/** Base of the backup screens' fragments: keeps the attached activity in a static weak reference. */
public class BaseFragment extends Fragment {
    public static WeakReference activityRef = new WeakReference<>(null);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read after super.onAttach. When there is no activity, the previous reference stays in
        // place.
        Activity activity = getActivity();
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
