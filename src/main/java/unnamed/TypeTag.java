/*
 * Immutable holder for one byte tag, fixed at construction.
 */
package unnamed;

public final class TypeTag {
    public final byte type;

    public TypeTag(byte type) {
        this.type = type;
    }
}
