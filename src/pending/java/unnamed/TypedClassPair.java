/*
 * Pairs a Class with a TypedHandler; both fields are final and set only by the constructor.
 */
package unnamed;

public final class TypedClassPair {
    public final Class type;
    public final TypedHandler handler;

    public TypedClassPair(final Class type, final TypedHandler handler) {
        this.type = type;
        this.handler = handler;
    }
}
