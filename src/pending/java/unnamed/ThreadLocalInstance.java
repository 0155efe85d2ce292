/*
 * Keeps one ThreadContext per thread in a static ThreadLocal. getInstance builds a
 * ThreadContextImpl for the calling thread on first use and returns that same object on later
 * calls from that thread.
 */
package unnamed;

public abstract class ThreadLocalInstance
{
    public static final ThreadLocal instances = new ThreadLocal();

    // Returns this thread's context, creating it on first use
    public static ThreadContext getInstance()
    {
        ThreadLocal threadInstances = instances;
        Object context = threadInstances.get();
        if (context == null)
        {
            context = new ThreadContextImpl(Thread.currentThread());
            threadInstances.set(context);
        }

        return (ThreadContext)context;
    }
}
