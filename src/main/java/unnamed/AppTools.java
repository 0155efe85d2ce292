/*
 * Asks Glide to preload an icon file from disk, so that later loads of the same file come from the
 * cache.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/** Warms Glide's cache with a stored icon file, so the list rows show it without a load. */
public final class AppTools {
    private AppTools() {
    }

    public static void execute(Context context, String path) {
        // A null, empty or missing path is ignored without error.
        if (path == null || path.isEmpty()) return;
        File file = new File(path);
        if (file.exists()) {
            // Using the application context ties the request to the application lifecycle, not to
            // a screen's.
            Glide.with(context.getApplicationContext()).load(file).preload();
        }
    }
}
