/*
 * Returns the defaultInstance field inherited from ProtoBuilder as its provided result, and clones
 * itself by calling toBuilder on the wrapped message.
 */
package unnamed;

public final class CloneableWrapper extends ProtoBuilder implements ResultProvider {
    @Override
    public final GeneratedMessage provide() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return this.toBuilder();
    }

    public CloneableWrapper(final GeneratedMessage message) {
        super(message);
    }
}
