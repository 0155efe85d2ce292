/*
 * Invokable that takes three arguments and returns one result through applyThree.
 */
package unnamed;

public interface TriFunction extends Invokable {

    Object applyThree(Object first, Object second, Object third);
}
