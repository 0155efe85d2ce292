/*
 * Adapts a WindowInsetsCompat listener to the framework's View.OnApplyWindowInsetsListener. It
 * converts the incoming insets, hands them to the wrapped listener and returns the listener's
 * result as platform insets. Below Android R it also dispatches the raw insets to view first, and
 * it remembers the last insets so that a repeat can be told apart from a change.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.WeakHashMap;

public final class InsetsListenerWrapper implements View.OnApplyWindowInsetsListener {
    /**
     * The last insets passed to the listener; only the pre-R branch compares against it.
     */
    public WindowInsetsCompat lastInsets = null;

    public final View view;
    public final OnApplyWindowInsetsListener listener;

    public InsetsListenerWrapper(View view, OnApplyWindowInsetsListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsCompat newInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v);

        // Before R, the raw insets go to the wrapped view through InsetsCompat first. Identical
        // insets then return early, without storing them and without a further requestApplyInsets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            InsetsCompat.dispatchApplyWindowInsets(insets, this.view);
            // Insets equal to the last ones are passed on without being stored again.
            if (newInsets.equals(lastInsets)) {
                return listener.onApplyWindowInsets(v, newInsets).toWindowInsets();
            }
        }

        // New insets are stored before the listener runs, so a repeat arriving during that call is
        // seen as unchanged.
        lastInsets = newInsets;
        newInsets = listener.onApplyWindowInsets(v, newInsets);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return newInsets.toWindowInsets();
        } else {
            // (ViewCompat's static view map was read here only to initialise ViewCompat; not needed.)
            v.requestApplyInsets();
            return newInsets.toWindowInsets();
        }
    }
}
