/*
 * Adds nothing to DelegateBase; it only forwards its constructor argument.
 */
package unnamed;

public final class LinkedStateHolder extends DelegateBase {
    public LinkedStateHolder(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
