/*
 * A CancellableContinuationBase whose cancel hook passes the cause straight to cancelInternal and
 * returns its result.
 */
package unnamed;

public final class CancelOnThrowContinuation extends CancellableContinuationBase {
    @Override
    public final boolean onCancel(Throwable cause) {
        return cancelInternal(cause);
    }

    public CancelOnThrowContinuation(Dispatcher delegate, FlowOperator resultType) {
        super(delegate, resultType);
    }
}
