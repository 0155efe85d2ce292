/*
 * Routes window insets through listeners kept in view tags. dispatchApplyWindowInsets hands insets
 * to the platform listener stored under the animation-callback tag, and computeInsets lets a view
 * compute its system window insets from a compat holder. installInsetsListener wraps a compat
 * listener and sets it on the view, falling back to the tagged animation listener when given null.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import flar2.appdashboard.R;

public abstract class InsetsCompat {
    public static void dispatchApplyWindowInsets(WindowInsets insets, View view) {
        View.OnApplyWindowInsetsListener listener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
        if (listener != null) {
            listener.onApplyWindowInsets(view, insets);
        }
    }

    public static WindowInsetsCompat computeInsets(View view, WindowInsetsCompat holder, Rect outRect) {
        WindowInsets insets = holder.toWindowInsets();
        if (insets != null) {
            return WindowInsetsCompat.toWindowInsetsCompat(view.computeSystemWindowInsets(insets, outRect), view);
        }
        // Without platform insets nothing can be computed, so the rect is cleared and the holder
        // is returned unchanged.
        outRect.setEmpty();
        return holder;
    }

    public static void installInsetsListener(View view, OnApplyWindowInsetsListener insetsListener) {
        InsetsListenerWrapper applier;
        if (insetsListener != null) {
            applier = new InsetsListenerWrapper(view, insetsListener);
        } else {
            applier = null;
        }
        if (Build.VERSION.SDK_INT < 30) {
            view.setTag(R.id.tag_on_apply_window_listener, applier);
        }
        // A view marked for compat dispatch keeps its current platform listener; only the tag set
        // above, on API levels below 30, changes.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null) {
            return;
        }
        if (applier != null) {
            view.setOnApplyWindowInsetsListener(applier);
        } else {
            view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
        }
    }
}
