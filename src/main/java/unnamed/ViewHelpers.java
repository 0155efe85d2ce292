/*
 * Keys are held weakly, so an entry goes away once its view is no longer strongly referenced
 * elsewhere.
 */
package unnamed;

import java.util.WeakHashMap;

/** View helpers shared by the transition code: a per-view cache keyed weakly by the view. */
public final class ViewHelpers {
    public static final WeakHashMap viewCache = new WeakHashMap();

    private ViewHelpers() {
    }
}
