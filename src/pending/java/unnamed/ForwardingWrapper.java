/*
 * Adds nothing of its own: the constructor passes the message to KgDelegateBase.
 */
package unnamed;

public final class ForwardingWrapper extends KgDelegateBase {
    public ForwardingWrapper(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
