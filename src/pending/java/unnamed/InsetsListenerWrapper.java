package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class InsetsListenerWrapper implements View.OnApplyWindowInsetsListener {
    public BootstrapHolder lastInsets = null;

    public final View view;
    public final InsetsListener listener;

    public InsetsListenerWrapper(View view, InsetsListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        BootstrapHolder newInsets = BootstrapHolder.fromInsets(insets, v);

        // Before Android R, insets are also dispatched to the view here, and repeated insets
        // return early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            InsetsCompat.dispatchApplyWindowInsets(insets, this.view);
            // Insets equal to the last ones are passed on without being stored again.
            if (newInsets.equals(lastInsets)) {
                return listener.onApplyInsets(v, newInsets).toWindowInsets();
            }
        }

        // Stored before calling the listener. The re-request below then arrives with equal insets
        // and takes the early return instead of requesting again.
        lastInsets = newInsets;
        newInsets = listener.onApplyInsets(v, newInsets);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return newInsets.toWindowInsets();
        } else {
            WeakHashMap viewMap = ViewSupport.viewMap;
            v.requestApplyInsets();
            return newInsets.toWindowInsets();
        }
    }
}
