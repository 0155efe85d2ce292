/*
 * Continuation for CursorColumns.awaitClose2: resuming stores the result, sets label's sign bit,
 * and calls awaitClose2 again with this continuation.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public ValueHolder scope;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return CursorColumns.awaitClose2(null, null, this);
    }

    public SuspendContinuation(final Continuation continuation) {
        super(continuation);
    }
}
