/*
 * Holds int arrays of attribute identifiers, grouped under toolbar, text, button, icon and view
 * names.
 */
package unnamed;

public abstract class AttrIds {
    /**
     * Within each array the values are kept in ascending order.
     */
    public static final int[] TOOLBAR_ATTRS = {16842960, 2130969037, 2130969120, 2130969133, 2130969413, 2130969753,
            2130969754, 2130969755, 2130969756, 2130969757, 2130969808};

    public static final int[] TEXT_ATTRS = {16842755, 16843245, 2130968657, 2130969699};

    public static final int[] BUTTON_ATTRS = {16844014, 2130968587, 2130969621, 2130970237};

    public static final int[] ICON_ATTRS = {2130969952};

    public static final int[] VIEW_ATTRS = {16842753, 16842960, 2130969817};
}
