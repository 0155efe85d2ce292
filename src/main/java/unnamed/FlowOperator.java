package unnamed;

/**
 * Chainable operator. apply runs it against a collector within a continuation context. (A copy of
 * kotlin.coroutines.CoroutineContext; its key and element types are not in the sources, so they are
 * taken as Object here.)
 */
public interface FlowOperator {

    FlowOperator compose(FlowOperator other);

    FlowOperator then(Object key);

    Object apply(Object collector, Object continuationContext);

    Object transform(Object key);
}
