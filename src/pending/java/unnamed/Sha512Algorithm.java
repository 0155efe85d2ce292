/*
 * Single-constant enum whose only constant reports the value 1.
 */
package unnamed;

public enum Sha512Algorithm implements ValueEnum {
    SHA_512;

    @Override
    public long getValue() {
        return 1;
    }
}
