/*
 * Holds static helpers that make a window edge to edge and read theme attributes through
 * MaterialAttributes. applyEdgeToEdge and configureWindow both do the same thing as setupWindow.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Window;

import androidx.core.view.WindowCompat;

import com.google.android.material.resources.MaterialAttributes;

/** Window edge-to-edge setup and theme attribute lookups shared by the activities. */
public final class ThemeAttrs2 {
    private ThemeAttrs2() {
    }

    /**
     * Lays the window out edge to edge: content draws behind the system bars, which are made
     * transparent; the activity's insets listeners pad the content.
     */
    public static void setupWindow(Window window) {
        // With false, the decor view no longer pads its content for the system bars, so the
        // content needs its own insets handling.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    public static void applyEdgeToEdge(Window window) {
        setupWindow(window);
    }

    public static void configureWindow(Window window) {
        setupWindow(window);
    }

    /** The color a theme attribute resolves to (0 when the theme lacks it). */
    public static int getThemeAttr(Context context, int attr) {
        // resolve returns null when the theme does not define the attribute.
        TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value == null) {
            return 0;
        }
        // A nonzero resourceId means the attribute points to a colour resource, which is then
        // loaded. Otherwise data already holds the colour value inline.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /** The theme attribute's value; throws naming the component when the theme lacks it. */
    public static TypedValue resolveTypedValueOrThrow(int attr, Context context, String component) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value == null) {
            // The exception names the component and the attribute's resource name; getResourceName
            // itself throws if attr is not a valid resource id.
            throw new IllegalArgumentException(String.format(
                    "%1$s requires a value for the %2$s attribute to be set in your app theme. "
                            + "You can either set the attribute in your theme or update your theme "
                            + "to inherit from Theme.MaterialComponents (or a descendant).",
                    component, context.getResources().getResourceName(attr)));
        }
        return value;
    }

    public static TypedValue resolveOrThrow(int attr, Context context, String component) {
        return resolveTypedValueOrThrow(attr, context, component);
    }

    /** A duration theme attribute (ms), or the default when the theme lacks it. */
    public static int resolveThemeDuration(Context context, int attr, int defaultValue) {
        // The default is returned when the theme does not define the attribute.
        return MaterialAttributes.resolveInteger(context, attr, defaultValue);
    }
}
