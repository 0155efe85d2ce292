/*
 * Turns a value into another, with a Dispatcher passed as continuation.
 */
package unnamed;

public interface ValueTransform {
    Object transform(Object value, Dispatcher continuation);
}
