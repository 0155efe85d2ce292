/*
 * Static holder only; the private constructor prevents instances.
 */
package unnamed;

/**
 * The attribute set BottomDrawer reads: index 0 background color, 1 corner radius, 2 extra padding,
 * 3 content layout, 4 and 5 two flags. The app's resources declare no such attributes, so the set
 * is empty and every read falls back to the default the drawer passes.
 */
public final class DrawerAttrs {
    /**
     * With length 0, every index listed above, 0 through 5, falls outside the array.
     */
    public static final int[] BOTTOM_DRAWER = new int[0];

    private DrawerAttrs() {
    }
}
