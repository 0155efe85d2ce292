package unnamed;

// Attribute id arrays used to read styled attributes.
public abstract class ThemeAttrs {

    /**
     * Readers index results by array position, so reordering shifts every index.
     */
    public static final int[] firstAttrs = {2130969402, 2130969973};

    public static final int[] secondAttrs = {16842931, 2130969419, 2130969420, 2130969421, 2130969470, 2130969483, 2130969484};

}
