/*
 * Immutable value object. Both fields are set once in the constructor and read directly.
 */
package unnamed;

/**
 * A parameter set of a key scheme: its name and the length of its public key in bytes.
 */
public class AlgorithmHolder {
    public final String name;
    public final int keyLength;

    public AlgorithmHolder(String name, int keyLength) {
        this.name = name;
        this.keyLength = keyLength;
    }
}
