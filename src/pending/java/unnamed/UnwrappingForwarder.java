/*
 * Pairs a FlowInput with a Mapper, unwrapping a nested forwarder to its delegate so wrappers never
 * stack; a null input throws.
 */
package unnamed;

public final class UnwrappingForwarder implements FlowInput {
    public final FlowInput delegate;
    public final Mapper config;

    public UnwrappingForwarder(FlowInput input, Mapper config) {
        input.getClass();
        this.config = config;
        this.delegate = input instanceof UnwrappingForwarder ? ((UnwrappingForwarder) input).delegate : input;
    }
}
