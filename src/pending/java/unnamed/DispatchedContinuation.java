/*
 * Wraps a continuation so that resuming it goes through a TaskDispatcher. dispatch either hands
 * the result to the dispatcher, queues this task on the thread's event loop, or resumes the
 * wrapped continuation at once under its thread context and then drains that loop. A deferred
 * result waits in result until takeState consumes it, and countOrElement is computed once from the
 * continuation's context so each inline resume can install and restore it.
 */
package unnamed;

public final class DispatchedContinuation extends ContinuationTask implements CallerFrame, Dispatcher {
    /**
     * Offset for Unsafe access to the volatile field below, computed once when the class loads; a
     * failure is rethrown unchecked and aborts class initialization.
     */
    public static final long RESUME_FIELD_OFFSET;
    private volatile Object _reusableCancellableContinuation$volatile;
    public final TaskDispatcher dispatcher;
    public final CachedStateHolder continuation;
    public Object result;
    public final Object countOrElement;

    static {
        try {
            RESUME_FIELD_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public DispatchedContinuation(TaskDispatcher taskDispatcher, CachedStateHolder cachedStateHolder) {
        // The base starts with mode -1; each deferred path in dispatch sets resumeMode to 0 before
        // handing the task off.
        super(-1);
        this.dispatcher = taskDispatcher;
        this.continuation = cachedStateHolder;
        this.result = AppHelpers.undefinedState;
        this.countOrElement = ViewModelUtils.countThreadElements(this.continuation.getState());
    }

    @Override
    public final CallerFrame getCallerFrame() {
        return this.continuation;
    }

    @Override
    public final TaskContext getState() {
        return this.continuation.getState();
    }

    @Override
    public final Dispatcher getDelegate() {
        return this;
    }

    @Override
    public final void dispatch(Object obj) {
        // A failure is wrapped in ExceptionalResult only for the deferred paths; the inline resume
        // further down still passes the original obj.
        Throwable exception = ResultUtils.exceptionOrNull(obj);
        Object state = obj;
        if (exception != null) {
            state = new ExceptionalResult(exception, false);
        }
        CachedStateHolder cachedStateHolder = this.continuation;
        TaskContext request = cachedStateHolder.getState();
        TaskDispatcher dispatcher = this.dispatcher;
        // When the dispatcher must run this context itself, the result is stored for takeState and
        // this task is submitted to it.
        if (AppHelpers.needsDispatch(dispatcher, request)) {
            this.result = state;
            this.resumeMode = 0;
            AppHelpers.dispatchSafely(dispatcher, cachedStateHolder.getState(), this);
            return;
        }
        TaskLoop eventLoop = EventLoopHolder.getInstance();
        // Loop already running: queue instead of resuming in a nested call
        if (eventLoop.useCount >= 4294967296L) {
            this.result = state;
            this.resumeMode = 0;
            eventLoop.enqueue(this);
            return;
        }
        // Counted before running and released on every exit below, including when the fatal
        // handler itself throws.
        eventLoop.incrementUseCount(true);
        try {
            TaskContext request2 = cachedStateHolder.getState();
            Object element = this.countOrElement;
            // The continuation's thread context is installed only around its own resume and
            // restored in finally, even if that resume throws.
            Object oldState = ViewModelUtils.updateContext(request2, element);
            try {
                cachedStateHolder.dispatch(obj);
            } finally {
                ViewModelUtils.restoreContext(request2, oldState);
            }
            // Drains the tasks queued on the loop during the resume, until processNext reports
            // none left.
            do {
            } while (eventLoop.processNext());
        } catch (Throwable fatal) {
            try {
                // Errors from the resume or the drain go to handleFatalException; they propagate
                // only if that handler throws as well.
                handleFatalException(fatal);
            } catch (Throwable handlerError) {
                eventLoop.decrementUseCount(true);
                throw handlerError;
            }
        }
        eventLoop.decrementUseCount(true);
    }

    @Override
    public final Object takeState() {
        // Reading resets result to the undefined marker, so each stored result is handed out once.
        Object obj = this.result;
        this.result = AppHelpers.undefinedState;
        return obj;
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + DebugStrings.toDebugString(this.continuation) + "]";
    }

    /**
     * Throws any Throwable, checked or not, without declaring it, because the cast to T is erased
     * at runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
