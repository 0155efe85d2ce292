/*
 * On resume, invokeSuspend stores the incoming value, sets the top bit of stateBits while leaving
 * the others intact, and hands itself to SuspendIntrinsics.execute.
 */
package unnamed;

public final class SuspendingContinuation extends CachedStateHolder {
    public Object result;
    public Throwable failure;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        stateBits |= Integer.MIN_VALUE;
        return SuspendIntrinsics.execute(null, null, null, this);
    }

    public SuspendingContinuation(Dispatcher context) {
        super(context);
    }
}
