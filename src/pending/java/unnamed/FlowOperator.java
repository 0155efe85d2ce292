package unnamed;

/**
 * Chainable operator. apply runs it against a collector within a continuation context.
 */
public interface FlowOperator {

    FlowOperator compose(FlowOperator other);

    FlowOperator then(FlowInput other);

    Object apply(Object collector, ContinuationContext continuationContext);

    yf0 transform(FlowInput transform);
}
