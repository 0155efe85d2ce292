/*
 * Invokable that also exposes a value through getValue.
 */
package unnamed;

public interface ValueSupplier extends Invokable {
    Object getValue();
}
