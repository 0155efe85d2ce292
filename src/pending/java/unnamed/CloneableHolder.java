/*
 * Builder that provides its defaultInstance and whose clone returns a fresh builder from
 * toBuilder.
 */
package unnamed;

public final class CloneableHolder extends ProtoBuilder implements ResultProvider {
    public CloneableHolder(pl1 message) {
        super(message);
    }

    @Override
    public final pl1 provide() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return toBuilder();
    }
}
