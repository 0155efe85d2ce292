package unnamed;

public abstract class ProtoBuilder implements ResultProvider, Cloneable {

    /**
     * The instance that this builder copies. Never modified.
     */
    public final pl1 defaultInstance;

    /**
     * The storage for the message currently being built.
     */
    public pl1 instance;

    /**
     * Constructs a builder wrapping the given default instance.
     */
    public ProtoBuilder(pl1 object) {
        defaultInstance = object;
        // o() reports mutability, so a default instance that is still mutable is refused.
        if (defaultInstance.o()) {
            KeyFactory2.throwIllegalArgumentText("Default instance must be immutable.");
            throw null;
        }
        // The builder starts from a fresh instance obtained from the default, never the default
        // itself.
        instance = defaultInstance.r();
    }

    public static void mergeFrom(Object source, Object destination) {
        final SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
        schemaRegistry
                .schemaFor(source.getClass())
                .merge(source, destination);
    }

    /**
     * Builds the message and fails if it is not initialized.
     */
    public final pl1 build() {
        final pl1 result = buildPartial();

        if (!pl1.n(result, true)) {
            throw new dr4();
        }

        return result;
    }

    /**
     * Builds the message without performing initialization check. See {@link #build}.
     */
    public final pl1 buildPartial() {
        // Freezes the current message in place and returns it. Later writes must go through
        // ensureMutable, which swaps in a new instance.
        final boolean mutable = instance.o();
        final pl1 originalMessage = instance;
        if (!mutable) {
            return originalMessage;
        }
        final SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
        schemaRegistry.schemaFor(originalMessage.getClass()).makeImmutable(originalMessage);
        originalMessage.p();
        final pl1 trimmedMessage = instance;
        return trimmedMessage;
    }

    /**
     * Returns a new builder instance that has this builder's message state as its starting state.
     */
    public final ProtoBuilder toBuilder() {
        final ProtoBuilder instance = defaultInstance.q();
        // The new builder shares the frozen message; its first write makes it take a fresh mutable
        // instance.
        instance.instance = this.buildPartial();
        return instance;
    }

    /**
     * Ensures that the current builder can be safely modified: when the backing message is
     * no longer mutable, it is replaced by a mutable copy.
     */
    public final void ensureMutable() {
        // Already mutable: writes may go straight to instance.
        if (instance.o()) {
            return;
        }

        final pl1 internalMessage = defaultInstance.r();
        ProtoBuilder.mergeFrom(internalMessage, instance);
        instance = internalMessage;
    }

}
