package unnamed;

public final class ProtoBuilderWrapper extends ProtoBuilder implements ResultProvider {
    @Override
    public final pl1 provide() {
        // Returns the default instance held by the builder, not a built message.
        pl1 message = this.defaultInstance;
        return message;
    }

    @Override
    public final Object clone() {
        // Clone delegates to toBuilder.
        Object copy = this.toBuilder();
        return copy;
    }

    public ProtoBuilderWrapper(pl1 message) {
        super(message);
    }
}
