package unnamed;

/**
 * provide returns defaultInstance. clone returns toBuilder() rather than a field copy.
 */
public final class DelegatingNode extends ProtoBuilder implements ResultProvider {
    @Override
    public final GeneratedMessage provide() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return this.toBuilder();
    }

    public DelegatingNode(GeneratedMessage message) {
        super(message);
    }
}
