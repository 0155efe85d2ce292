/*
 * Static holder for the application context and package name. Both stay null until they are set,
 * so readers depend on startup order.
 */
package unnamed;

import android.content.Context;

/** The application context and package name, stored before anything else needs them. */
public final class AppContextHolder {
    public static Context context;
    public static String packageName;

    private AppContextHolder() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
