/*
 * Holds a fixed array of eight integer constants in one shared static field.
 */
package unnamed;

public abstract class ThemeAttrs3 {
    public static final int[] ATTRS = {
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585
    };
}
