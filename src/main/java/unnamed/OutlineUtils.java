/*
 * Sets an Outline's shape to a given path as a convex path.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineUtils {

    public static void setConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }

}
