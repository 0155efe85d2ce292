/*
 * Abstract ActionListener base that always passes 0 to the superclass constructor.
 */
package unnamed;

public abstract class DefaultBase extends ActionListener {
    protected DefaultBase() {
        super(0);
    }
}
