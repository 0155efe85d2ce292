/*
 * Future view over the BillingSyncRequest in the public delegate field, which must be set before
 * any call. Both get methods call the delegate's await and wrap any throwable in
 * ExecutionException; cancelling is never possible.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

public final class TaskFuture2 extends FutureBase
{

    @Override
    public final Object get()
            throws ExecutionException
    {
        try
        {
            // A timeout of zero seconds is passed, and the result, null included, is returned as
            // is.
            return delegate.await(0L, TimeUnit.SECONDS);
        }
        catch(Throwable throwable)
        {
            throw new ExecutionException(throwable);
        }
    }

    @Override
    public final Object get(long timeout, TimeUnit timeunit)
            throws ExecutionException
    {
        try
        {
            Object result = delegate.await(timeout, timeunit);
            if(result != null)
            {
                return result;
            }
            TimeoutException timeoutexception = new TimeoutException("Timeout expired");
            // This is caught by the catch below, so callers see an ExecutionException wrapping it
            // rather than a TimeoutException.
            throw new TimeoutWrapperException(timeoutexception);
        }
        catch(Throwable throwable)
        {
            throw new ExecutionException(throwable);
        }
    }

    @Override
    public final boolean cancel(boolean flag)
    {
        return false;
    }

    @Override
    public final boolean isCancelled()
    {
        return false;
    }

    @Override
    public final boolean isDone()
    {
        BillingSyncRequest obj = delegate;
        ReentrantLock reentrantlock = (ReentrantLock) obj.lock;
        reentrantlock.lock();
        try
        {
            // Done means a result is present and no failure is recorded, both read under the
            // delegate's lock; a failed request reports false.
            if((Throwable) obj.failure == null && (RequestEntry) obj.result != null)
            {
                return true;
            }
        }
        finally
        {
            reentrantlock.unlock();
        }
        return false;
    }

    public BillingSyncRequest delegate;


    public TaskFuture2()
    {
    }
}
