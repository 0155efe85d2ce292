/*
 * Gives subclasses an AbstractParentBase built by passing null to its constructor.
 */
package unnamed;

public abstract class AbstractNullParentBase extends AbstractParentBase {
    protected AbstractNullParentBase() {
        super(null);
    }
}
