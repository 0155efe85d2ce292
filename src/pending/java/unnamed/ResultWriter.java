/*
 * Calls ensureMutable first, then sets an OptionsPayload on the wrapped message, treated as an
 * ActionMessage.
 */
package unnamed;

public final class ResultWriter extends KgDelegateBase {
    public ResultWriter(GeneratedMessageBase messageBase) {
        super(messageBase);
    }
    public final void writeTo(OptionsPayload options) {
        ensureMutable();
        ActionMessage.setOptions((ActionMessage) message, options);
    }
}
