/*
 * Declares one three-argument creation method, plus close() inherited from AutoCloseable.
 */
package unnamed;

public interface ResourceProvider extends AutoCloseable {

    Object createInstance(boolean reactiveData, ContinuationContext continuation, CachedStateHolder stateHolder);
}
