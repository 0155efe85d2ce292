/*
 * Wraps an int narrowed to a char, with three shared instances; each construction also builds and
 * discards a JobKey from the same int.
 */
package unnamed;

public final class CharKey implements CodeParameters {
    public static final CharKey SEED_ONE = new CharKey(12323);
    public static final CharKey SEED_TWO = new CharKey(24659);
    public static final CharKey SEED_THREE = new CharKey(40973);
    public final char value;

    public CharKey(int v) {
        value = (char) v;
        new JobKey(v);
    }
}
