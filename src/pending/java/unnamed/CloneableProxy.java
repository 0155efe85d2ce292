/*
 * Builder for pl1 messages: clone returns toBuilder's result, and provide returns the inherited
 * defaultInstance.
 */
package unnamed;

public final class CloneableProxy extends ProtoBuilder implements ResultProvider {
    @Override
    public final pl1 provide() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return toBuilder();
    }

    public CloneableProxy(pl1 msg) {
        super(msg);
    }
}
