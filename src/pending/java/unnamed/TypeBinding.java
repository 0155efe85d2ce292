/*
 * Pairs a Class with the TypeBinder given for it, both fixed at construction.
 */
package unnamed;

public final class TypeBinding {
    public final Class type;
    public final TypeBinder binder;

    public TypeBinding(Class cls, TypeBinder binder) {
        this.type = cls;
        this.binder = binder;
    }
}
