/*
 * Static factory with no instances. create ignores both arguments and returns no loader.
 */
package unnamed;

import android.content.Context;
import android.content.res.loader.ResourcesLoader;

import java.util.Map;

/**
 * Would build a ResourcesLoader that overrides color resources with the given values (Android
 * 11+). That needs a compiled resources table made in memory, which is not part of this code, so
 * no loader is made and the colors stay as the resources define them (the caller's null case).
 */
public final class ColorResourcesLoaderFactory {
    private ColorResourcesLoaderFactory() {
    }

    public static ResourcesLoader create(Context context, Map<Integer, Integer> colors) {
        return null;
    }
}
