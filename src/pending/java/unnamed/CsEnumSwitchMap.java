/*
 * Builds a static int table sized by the number of cs values, with entry 0 set to 1.
 */
package unnamed;

public abstract class CsEnumSwitchMap {
    public static final int[] $SwitchMap$unnamed$cs = new int[cs.values().length];

    static {
        try {
            $SwitchMap$unnamed$cs[0] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
