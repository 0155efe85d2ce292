/*
 * Adds bindings by having each node's visitor apply itself to this object with the flag true, and
 * rethrows any BindingException through FeatureFlags.wrapError with its message.
 */
package unnamed;

public final class Invoker extends BaseValue {
    public Invoker(Object invocationHandler, byte kind) {
        super(invocationHandler, kind);
    }

    @Override
    public final Invoker self() {
        return this;
    }

    @Override
    public void addAll(Binding[] arr) {
        // Each binding is resolved before its visitor runs; a failure stops the loop, so bindings
        // before it stay applied.
        for (Binding binding : arr) {
            try {
                binding.resolve().getVisitor().apply(this, true);
            } catch (BindingException bindingException) {
                throw FeatureFlags.wrapError(bindingException.getMessage(), bindingException);
            }
        }
    }

    @Override
    public void add(BindingNode argument) {
        try {
            argument.getVisitor().apply(this, true);
        } catch (BindingException bindingException) {
            throw FeatureFlags.wrapError(bindingException.getMessage(), bindingException);
        }
    }

    @Override
    public void addArray(BindingNode[] nodes) {
        for (BindingNode node : nodes) {
            try {
                node.getVisitor().apply(this, true);
            } catch (BindingException bindingException) {
                throw FeatureFlags.wrapError(bindingException.getMessage(), bindingException);
            }
        }
    }
}
