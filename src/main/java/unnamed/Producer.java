/*
 * Produces a value from a ValueTransform and a Dispatcher.
 */
package unnamed;

public interface Producer {
    Object apply(ValueTransform valueTransform, Dispatcher dispatcher);
}
