/*
 * Builder that edits a wrapped StateMessage, calling ensureMutable before each change.
 */
package unnamed;

public final class StateMessageBuilder extends MessageBuilderBase {
    public final void setEnabledFlag(boolean enabled) {
        ensureMutable();
        StateMessage.setEnabled((StateMessage) instance, enabled);
    }

    public final void resetState() {
        ensureMutable();
        StateMessage.reset((StateMessage) instance);
    }

    public StateMessageBuilder(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
