package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Forwards window insets to a view.
 */
public abstract class WindowInsetsHelper {

    public static WindowInsets dispatchWindowInsets(View view, WindowInsets insets) {
        // Reads a static field, which makes sure InsetsDispatcher is initialized.
        int insetsMode = InsetsDispatcher.mode;
        // Returns the insets as left after the view and its children have applied them.
        return view.dispatchApplyWindowInsets(insets);
    }
}
