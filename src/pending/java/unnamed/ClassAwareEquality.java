/*
 * Two objects are equal only when the other is also a ClassAwareEquality and the base class's
 * check passes.
 */
package unnamed;

public class ClassAwareEquality extends EqualityBase {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ClassAwareEquality && super.equals(obj);
    }
}
