/*
 * Completes a future from outside it, or fails it if this handle is collected first. complete
 * marks the handle completed and, when a completer is attached, sets its future's value by
 * compare-and-set from null, then wakes waiters and drops its references. finalize fails a
 * still-pending future with an exception naming the tag in value. If complete was never called,
 * finalize also runs callback with null.
 */
package unnamed;

public final class CompletionHandle
{
    public boolean            completed;
    public Completer completer;
    // tag shown when the future is abandoned
    public Object             value;
    public CallbackTask callback;

    public final void complete(Object v)
    {
        completed = true;
        Completer completer;
        completer = this.completer;

        if (completer != null)
        {
            DelegateFuture future;
            future = completer.future;
            Object newValue;
            if (v == null)
            {
                // null results are stored as a sentinel
                newValue = FutureBase.NULL;
            }
            else
            {
                newValue = v;
            }

            // Succeeds only while the future has no value, so a second completion leaves the first
            // result in place and keeps the fields.
            if (FutureBase.HELPER.casValue(future, null, newValue))
            {
                FutureBase.releaseWaiters(future);
                value = null;
                this.completer = null;
                this.callback = null;
            }
        }
    }

    @Override
    public final void finalize()
    {
        Completer completer;
        completer = this.completer;

        if (completer != null)
        {
            FutureBase future;

            future = completer.future;

            if (!future.isDone())
            {
                FutureException exception = new FutureException("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + value, (byte)3);
                FailureState failure = new FailureState(exception);
                if (FutureBase.HELPER.casValue(future, null, failure))
                {
                    FutureBase.releaseWaiters(future);
                }
            }
        }

        if (!completed)
        {
            CallbackTask callback;

            callback = this.callback;
            if (callback != null)
            {
                callback.run(null);
            }
        }
    }
}
